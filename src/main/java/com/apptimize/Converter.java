package com.apptimize;

import org.json.JSONException;

/**
 * Converts between a stored form S (JSON value, number) and a value T.
 * Implementations name the two directions after their stored form; each name falls back to the next,
 * so an implementation overrides one name per direction.
 */
public interface Converter<S, T> {
    /** Stored form to value. */
    default T fromNumber(S source) throws JSONException { return fromJson(source); }
    default T fromJson(S source) throws JSONException { return decode(source); }
    default T decode(S source) throws JSONException { return toInteger(source); }
    default T toInteger(S source) throws JSONException { throw new UnsupportedOperationException(); }

    /** Value to stored form. */
    default S toNumber(T value) throws JSONException { return toJson(value); }
    default S toJson(T value) throws JSONException { return encode(value); }
    default S encode(T value) throws JSONException { throw new UnsupportedOperationException(); }

    /** Type of the stored form. */
    default Class<S> getSourceType() { return getJsonClass(); }
    default Class<S> getJsonClass() { return getNumberClass(); }
    default Class<S> getNumberClass() { throw new UnsupportedOperationException(); }

    /** Type of the value. */
    default Class<T> getTargetType() { return getValueClass(); }
    default Class<T> getValueClass() { return getIntegerClass(); }
    default Class<T> getIntegerClass() { throw new UnsupportedOperationException(); }
}
