package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A variant of an experiment as a node of a config tree: the experiment's name and test id, the variant's id
 * and name, when the experiment started, and the nodes of what the variant sets.
 */
public class Experiment implements TreeNode {
    private final String name;
    private final Long testId;
    private final long variantId;
    private final String variantName;
    private final Long startTime;
    private final List<TreeNode> children;

    public Experiment(String name, Long testId, long variantId, String variantName, Long startTime,
                      List<? extends TreeNode> children) {
        this.name = name;
        this.testId = testId;
        this.variantId = variantId;
        this.variantName = variantName;
        this.startTime = startTime;
        this.children = Collections.unmodifiableList(new ArrayList<TreeNode>(children));
    }

    public String getName() {
        return name;
    }

    public Long getTestId() {
        return testId;
    }

    public long getVariantId() {
        return variantId;
    }

    public String getVariantName() {
        return variantName;
    }

    /** Start time in milliseconds, or null when not known. */
    public Long getStartTime() {
        return startTime;
    }

    @Override
    public boolean accept(TargetFilter filter) {
        return filter.accepts(this);
    }

    @Override
    public List<TreeNode> children() {
        return children;
    }
}
