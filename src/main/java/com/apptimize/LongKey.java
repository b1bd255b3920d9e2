package com.apptimize;

public abstract class LongKey extends KeyBase {
    protected LongKey(Long hashValue) {
        super(hashValue);
    }

    public abstract String getName();

    public abstract String getValue();
}
