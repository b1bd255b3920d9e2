package com.apptimize;

/** Told when the session switches to a new experiment config. */
public interface SessionEventObserver {
    void onConfigSwitch(ExperimentSpec newSpec);
}
