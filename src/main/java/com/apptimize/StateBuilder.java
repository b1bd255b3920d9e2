package com.apptimize;

import android.view.View;

import java.util.Map;

import org.json.JSONException;

/**
 * Supplies the properties of a view to selector matching; an overridden property answers with
 * its value from before the override.
 */
class StateBuilder extends SourceMap {
    private final AttributeReader reader;
    private final View view;
    private final Map<PropertyOverride<?, ?, ?>, Object> originals;

    StateBuilder(AttributeReader reader, View view, Map<PropertyOverride<?, ?, ?>, Object> originals) {
        this.reader = reader;
        this.view = view;
        this.originals = originals;
    }

    @Override
    Object lookup(String key) {
        PropertyOverride override = reader.resolve(view, key);
        if (override == null) {
            return null;
        }
        if (originals.containsKey(override)) {
            return originals.get(override);
        }
        try {
            return override.getValue(view);
        } catch (JSONException e) {
            return null;
        } catch (BindingException e) {
            return null;
        }
    }
}
