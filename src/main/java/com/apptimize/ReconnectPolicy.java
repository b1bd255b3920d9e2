package com.apptimize;

/**
 * Timer callbacks driving the connection of a {@link SocketClient}. Registering the policy
 * with a dispatcher runs it once, which re-arms its timer.
 */
interface ReconnectPolicy extends Runnable {
    void onTimer();

    void onReschedule();

    @Override
    default void run() {
        onReschedule();
    }
}
