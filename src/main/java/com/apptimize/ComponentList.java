package com.apptimize;

import java.util.ArrayList;

/**
 * @hide
 */
class ComponentList extends ArrayList<JsonNode> {
    final ViewEditManager manager;
    final JsonNode rootComponent;

   ComponentList(ViewEditManager manager, JsonNode component) {
     this.manager = manager;
     this.rootComponent = component;
     this.add(component);
   }
}
