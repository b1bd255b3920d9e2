package com.apptimize;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Creates the tracker nodes for views and hands them the shared reader, scheduler and dispatcher.
 */
public class NodeFactory implements Parent {
    static boolean stopEarly;

    private final AttributeReader attributeReader;
    private final ViewScheduler viewScheduler;
    private final ActionHandler dispatcher;
    private final Map<View, NodeOperations> nodes = new WeakHashMap<>();

    public NodeFactory(AttributeReader attributeReader, ViewScheduler viewScheduler, ActionHandler dispatcher) {
        this.attributeReader = attributeReader;
        this.viewScheduler = viewScheduler;
        this.dispatcher = dispatcher;
    }

    /** Builds the selector of an activity or view of the given class, under the given kind key. */
    static AttributeEntry create(String key, Class<?> cls, Class<?> parent) {
        return createWithReference(key, cls, parent, null);
    }

    /** Like {@link #create}, also naming the reference id of a bound object. */
    static AttributeEntry createWithReference(String key, Class<?> cls, Class<?> parent, Integer referenceId) {
        Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
        attributes.put("kind", key);
        attributes.put("class", cls.getName());
        if (parent != null) {
            attributes.put("parent", parent.getName());
        }
        if (referenceId != null) {
            attributes.put("reference", String.valueOf(referenceId));
        }
        return new AttributeEntry(attributes);
    }

    AttributeReader getAttributeReader() {
        return attributeReader;
    }

    ViewScheduler getViewScheduler() {
        return viewScheduler;
    }

    ActionHandler getDispatcher() {
        return dispatcher;
    }

    boolean accepts(View view) {
        return view != null;
    }

    /** Creates the node of a view and the nodes of its whole subtree. */
    NodeOperations createNode(View view, NodeParent parent, int index) {
        ViewTracker node;
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof AdapterView) {
            int position = ((AdapterView<?>) viewParent).getPositionForView(view);
            node = new IndexedViewTracker(view, parent, position, this);
        } else {
            node = new ViewTracker(view, parent, index, this);
        }
        node.reset();
        synchronized (nodes) {
            nodes.put(view, node);
        }
        return node;
    }

    @Override
    public NodeOperations findNode(View view) {
        synchronized (nodes) {
            return nodes.get(view);
        }
    }
}
