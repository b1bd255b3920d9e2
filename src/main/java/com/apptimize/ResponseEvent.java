package com.apptimize;

/** Makes the builders of upload response events. */
final class ResponseEvent {
    private ResponseEvent() {
    }

    static ResponseBuilder create() {
        return new ResponseBuilder();
    }
}
