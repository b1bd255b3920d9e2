package com.apptimize;

class NodeRunnable implements Runnable {

    final NodeOperations node;

    final NodeScheduler outer;

    NodeRunnable(NodeScheduler outer, NodeOperations node) {
        this.outer = outer;
        this.node = node;
    }

    @Override
    public void run() {
        node.commit();
    }
}
