package com.apptimize;

/** Something that calls back registered callbacks (e.g. when the app goes to the background). */
public interface ListenerHost {
    void register(HostCallback callback);
}
