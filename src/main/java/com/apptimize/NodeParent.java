package com.apptimize;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * A node of the tracked view tree that children hang from: it hands its matching state
 * and selector path down to the children.
 */
public interface NodeParent {

    CandidateSet getState();

    List<AttributeEntry> getSelectors();

    JSONObject toJson();

    void collectNodes(Set<NodeParent> nodes);

    void refreshIfDirty(boolean force, Set<NodeParent> processedNodes);
}
