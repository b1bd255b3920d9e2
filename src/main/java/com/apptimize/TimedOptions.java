package com.apptimize;

/** An event that carries a timeout in milliseconds. */
public class TimedOptions extends Flags {
    TimedOptions(TimedBuilder<?> builder) {
        super(builder);
        data.put("timeout", builder.getTimeout());
    }
}
