package com.apptimize;

public class FluentConfig extends FluentBase<FluentConfig> {
    @Override
    public FluentConfig getSelf() {
        return this;
    }
}
