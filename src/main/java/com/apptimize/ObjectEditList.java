package com.apptimize;

/**
 * The edits tracked for one bound object, headed by the object's selector.
 */
class ObjectEditList extends ComponentList {
    ObjectEditList(ViewEditManager manager, AttributeEntry component) {
        super(manager, component);
    }
}
