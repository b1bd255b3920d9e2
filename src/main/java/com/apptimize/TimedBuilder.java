package com.apptimize;

public abstract class TimedBuilder<T extends TimedBuilder<T>> extends BaseBuilder<T, TimedOptions> {

    private long timeout;

    public T setTimeout(long timeout) {
        this.timeout = timeout;
        return self();
    }

    long getTimeout() {
        return timeout;
    }

    @Override
    public TimedOptions build() {
        return new TimedOptions(this);
    }

}
