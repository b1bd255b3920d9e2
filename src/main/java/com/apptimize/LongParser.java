package com.apptimize;

final class LongParser implements ValueParser<Long> {
    @Override
    public Long parse(String value) {
        return Long.valueOf(value);
    }
}
