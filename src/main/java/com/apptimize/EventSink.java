package com.apptimize;

/**
 * A component whose state is reported to the server by checksum and that follows the SDK lifecycle.
 */
public interface EventSink {
    long checksum();

    default void onStart() {}

    default void onStop() {}

    default void onResume() {}

    default void flush() {}

    default void upload() {}

    default void start() {}
}
