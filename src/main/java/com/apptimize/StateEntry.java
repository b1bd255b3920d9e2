package com.apptimize;

/**
 * An entry of the matched state of a view, handed to the action handler.
 */
interface StateEntry {
    Object getOverride();
}
