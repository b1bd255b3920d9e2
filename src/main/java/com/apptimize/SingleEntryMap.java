package com.apptimize;

import java.util.HashMap;

/**
 * A map holding a single name/value entry.
 */
class SingleEntryMap extends HashMap<String, Object> {
    final ExperimentManager owner;
    final String name;
    final Object value;

    /**
     * @param name The key of the single entry
     * @param value The value of the single entry
     */
    SingleEntryMap(ExperimentManager owner, String name, Object value) {
        super();

        this.owner = owner;
        this.name = name;
        this.value = value;

        put(this.name, this.value);
    }
}
