package com.apptimize;

/**
 * Timer callbacks driving the connection of a {@link SocketClient}.
 */
interface ReconnectPolicy {
    void onTimer();

    void onReschedule();
}
