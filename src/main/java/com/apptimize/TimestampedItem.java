package com.apptimize;

/** An item of a config that carries the time it was recorded at (null when unknown). */
public class TimestampedItem {
    private final Long timestamp;

    public TimestampedItem(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
