package com.apptimize;

import java.util.Set;

public abstract class SetBuilder<T extends SetBuilder<T>> extends BaseBuilder<T, SetOptions> {

    private Set<Long> ids;
    private int sampleRate;

    public T setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return self();
    }

    public T setIds(Set<Long> ids) {
        this.ids = ids;
        return self();
    }

    Set<Long> getIds() {
        return ids;
    }

    int getSampleRate() {
        return sampleRate;
    }

    @Override
    public SetOptions build() {
        return new SetOptions(this);
    }

}
