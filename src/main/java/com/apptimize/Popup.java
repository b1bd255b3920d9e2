package com.apptimize;

/**
 * A tracked on-screen element (a view or a popup window) whose edits are kept
 * in the view entries of the {@link ViewEditManager}.
 */
abstract class Popup {
}
