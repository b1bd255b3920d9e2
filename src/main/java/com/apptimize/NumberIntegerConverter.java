package com.apptimize;

public class NumberIntegerConverter implements Converter<Number, Integer> {
    @Override
    public Number toNumber(Integer source) {
        return source;
    }

    @Override
    public Integer toInteger(Number source) {
        return source.intValue();
    }

    @Override
    public Class<Number> getNumberClass() {
        return Number.class;
    }

    @Override
    public Class<Integer> getIntegerClass() {
        return Integer.class;
    }
}
