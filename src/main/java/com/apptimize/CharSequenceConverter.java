package com.apptimize;

/**
 * Stores a CharSequence as a JSON string.
 */
class CharSequenceConverter implements Converter<String, CharSequence> {
    @Override
    public String toJson(CharSequence value) {
        return value == null ? null : value.toString();
    }

    @Override
    public CharSequence fromJson(String json) {
        return json;
    }

    @Override
    public Class<String> getJsonClass() {
        return String.class;
    }

    @Override
    public Class<CharSequence> getValueClass() {
        return CharSequence.class;
    }
}
