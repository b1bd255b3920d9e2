package com.apptimize;

/** Walks a config tree for a lookup strategy, which stops the walk below the node it found. */
public class SingleResultVisitor extends EventVisitor {
    public SingleResultVisitor(TargetFilter lookup) {
        super(lookup);
    }
}
