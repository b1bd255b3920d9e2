package com.apptimize;

public class ExperimentInfo {
    /** Selector path from the root view to the views this experiment edits. */
    java.util.List<AttributeEntry> path = new java.util.ArrayList<AttributeEntry>();
    /** What the experiment applies to the views at the end of the path. */
    java.util.List<CandidateEntry> entries = new java.util.ArrayList<CandidateEntry>();
}
