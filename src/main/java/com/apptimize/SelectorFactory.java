package com.apptimize;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the selector of a view: its class and, where known, its position under the given key.
 */
final class SelectorFactory {
    private SelectorFactory() {
    }

    static AttributeEntry build(Class<?> viewClass, String indexKey, Integer index) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        attributes.put("class", viewClass.getName());
        if (index != null) {
            attributes.put(indexKey, String.valueOf(index));
        }
        return new AttributeEntry(attributes);
    }
}
