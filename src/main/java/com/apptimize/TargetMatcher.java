package com.apptimize;

/** A node of an experiment's tree that a TargetFilter visits. */
public interface TargetMatcher extends TreeNode {
}
