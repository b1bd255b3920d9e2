package com.apptimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a config tree depth first. A node is passed to the strategy only when every stage accepts it,
 * and its children are walked only when the strategy accepts it too.
 */
public class EventVisitor implements TargetFilter {
    private final TargetFilter strategy;
    private final List<TargetFilter> stages = new ArrayList<TargetFilter>();

    public EventVisitor(TargetFilter strategy) {
        this.strategy = strategy;
    }

    public EventVisitor addStage(TargetFilter stage) {
        stages.add(stage);
        return this;
    }

    public void addKeyFilter(KeySetFilter keyFilter) {
        addStage(keyFilter);
    }

    public void addContext(ContextWrapper context) {
        addStage(context);
    }

    // walks the children of a node that passed
    private boolean descend(Object node) {
        if (node instanceof TreeNode) {
            for (TreeNode child : ((TreeNode) node).children()) {
                child.accept(this);
            }
        }
        return true;
    }

    @Override
    public boolean accepts(ExperimentSpec node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }

    @Override
    public boolean accepts(TargetMatcher node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }

    @Override
    public boolean accepts(PropertySpace node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }

    @Override
    public boolean accepts(Trigger node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }

    @Override
    public boolean accepts(Experiment node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }

    @Override
    public boolean accepts(TrackedEvent node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }

    @Override
    public boolean accepts(Treatment node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }

    @Override
    public boolean accepts(Action node) {
        for (TargetFilter stage : stages) {
            if (!stage.accepts(node)) return false;
        }
        return strategy.accepts(node) && descend(node);
    }
}
