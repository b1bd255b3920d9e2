package com.apptimize;

/**
 * The edits tracked for one view, headed by the view's selector.
 */
class ViewEditList extends ComponentList {
    ViewEditList(ViewEditManager manager, AttributeEntry component) {
        super(manager, component);
    }
}
