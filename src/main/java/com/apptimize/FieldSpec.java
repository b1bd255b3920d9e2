package com.apptimize;

import android.view.View;

import org.json.JSONException;

/**
 * A view property read and written through an accessor, converted to and from JSON by a converter.
 */
class FieldSpec<S, T, V> extends PropertyOverride<S, T, V> {
    private final String key;
    private final FieldType type;
    private final Converter<V, T> converter;
    private final PropertyAccessor<S, T> accessor;

    private FieldSpec(String key, FieldType type, Converter<V, T> converter, PropertyAccessor<S, T> accessor) {
        this.key = key;
        this.type = type;
        this.converter = converter;
        this.accessor = accessor;
    }

    static <S, T, V> FieldSpec<S, T, V> create(String key, FieldType type, Converter<V, T> converter, PropertyAccessor<S, T> accessor) {
        return new FieldSpec<>(key, type, converter, accessor);
    }

    @Override
    String getKey() {
        return key;
    }

    @Override
    Class<?> getTargetClass() {
        return accessor.getTargetClass();
    }

    @Override
    FieldType getType() {
        return type;
    }

    @Override
    Object getValue(View view) throws JSONException, BindingException {
        T value = accessor.get(view);
        return value == null ? null : converter.toJson(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    void setValue(View view, Object value) throws JSONException, BindingException {
        if (value != null && !converter.getSourceType().isInstance(value)) {
            throw new JSONException(describe() + ": " + value);
        }
        accessor.set(view, value == null ? null : converter.fromJson((V) value));
    }
}
