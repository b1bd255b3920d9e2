package com.apptimize;

/** Marker handed to builder constructors that may only be called from inside the SDK. */
final class BuilderAccess {
    private BuilderAccess() {
    }
}
