package com.apptimize;

import android.view.View;

import org.json.JSONException;

/**
 * A named, overridable property of a view, read and written in its JSON form.
 *
 * @param <S> the view type holding the property
 * @param <T> the property value type
 * @param <V> the JSON form of the value
 */
abstract class PropertyOverride<S, T, V> {

    abstract String getKey();

    /** The class of the views that have this property. */
    abstract Class<?> getTargetClass();

    abstract FieldType getType();

    /** Reads the property of the view in its JSON form. */
    abstract Object getValue(View view) throws JSONException, BindingException;

    /** Writes the property of the view from its JSON form. */
    abstract void setValue(View view, Object value) throws JSONException, BindingException;

    Object currentValue(View view) throws ConfigException, JSONException {
        try {
            return getValue(view);
        } catch (BindingException e) {
            throw new ConfigException(describe() + ": " + e.getMessage());
        }
    }

    void apply(View view, Object value) {
        try {
            setValue(view, value);
        } catch (JSONException e) {
            Logger.warnWithThrowable(ViewTracker.TAG, describe(), e);
        } catch (BindingException e) {
            Logger.warnWithThrowable(ViewTracker.TAG, describe(), e);
        }
    }

    String describe() {
        return getTargetClass().getName() + "." + getKey();
    }
}
