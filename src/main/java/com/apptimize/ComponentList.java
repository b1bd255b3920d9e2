package com.apptimize;

import java.util.ArrayList;

/**
 * @hide
 */
class ComponentList extends ArrayList<AttributeEntry> {
    final ViewEditManager manager;
    final AttributeEntry rootComponent;

   ComponentList(ViewEditManager manager, AttributeEntry component) {
     this.manager = manager;
     this.rootComponent = component;
     this.add(component);
   }
}
