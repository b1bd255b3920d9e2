package com.apptimize;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Fires the triggers of a tracked tree: prepare now, commit on the view scheduler.
 */
class NodeScheduler {
    private final ViewScheduler scheduler;

    NodeScheduler(ViewScheduler scheduler) {
        this.scheduler = scheduler;
    }

    void dispatch(NodeParent root) {
        Set<NodeParent> nodes = new LinkedHashSet<>();
        nodes.add(root);
        root.collectNodes(nodes);
        for (NodeParent node : nodes) {
            if (node instanceof NodeOperations) {
                NodeOperations operations = (NodeOperations) node;
                operations.prepare();
                scheduler.post(new NodeRunnable(this, operations));
            }
        }
    }
}
