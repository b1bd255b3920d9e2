package com.apptimize;

/**
 * An entry an experiment attaches to a selector path.
 */
public class CandidateEntry implements StateEntry {
    @Override
    public Object getOverride() {
        return this;
    }
}
