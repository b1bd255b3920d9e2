package com.apptimize;

/**
 * Receives the actions (entries and trigger names) that apply to a tracked view.
 */
interface ActionHandler {
    void handle(Object action);
}
