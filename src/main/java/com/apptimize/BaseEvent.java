package com.apptimize;

/**
 * A config the SDK can apply, such as an {@link ExperimentSpec}; newer ones have a higher revision.
 */
public abstract class BaseEvent implements ConfigSpec {
    /** The experiment infos of this config (those of its rules, for a {@link ConfigEntry}). */
    public java.util.List<ExperimentInfo> getExperimentInfos() {
        if (this instanceof ConfigEntry) {
            return ((ConfigEntry) this).collectVariantItems();
        }
        return new java.util.ArrayList<ExperimentInfo>();
    }

    /** The server endpoints events are sent to under this config (the names of an {@link ExperimentSpec}). */
    public java.util.List<String> getEndpoints() {
        if (this instanceof ExperimentSpec) {
            return ((ExperimentSpec) this).getNames();
        }
        return new java.util.ArrayList<String>();
    }
}
