package com.apptimize;

class NodeTask implements Runnable {

    final Parent state;
    final NodeOperations node;

    NodeTask(Parent onInvalidate, NodeOperations invalid) {
        state = onInvalidate;
        node = invalid;
    }

    @Override
    public void run() {
        node.process();
    }
}
