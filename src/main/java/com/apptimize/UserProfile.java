package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The built-in facts about the app and device (version, OS, locale...) that targeting rules
 * may test by name.
 */
public class UserProfile {
    private final Map<String, Object> properties;

    public UserProfile(Map<String, Object> properties) {
        this.properties = Collections.unmodifiableMap(new HashMap<String, Object>(properties));
    }

    /** True when the profile knows the property of the given name. */
    public boolean contains(String name) {
        return properties.containsKey(name);
    }

    /** The value of the named property, or null when it has none. */
    public Object getValue(String name) {
        return properties.get(name);
    }

    /** A copy of all properties, reported as the built-in attributes. */
    public Map<String, Object> getBuiltInAttributes() {
        return new HashMap<String, Object>(properties);
    }
}
