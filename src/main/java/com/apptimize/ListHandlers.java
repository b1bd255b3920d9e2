package com.apptimize;

/**
 * Handles the edits of list and adapter views.
 */
final class ListHandlers {
    private ListHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new ListHandlers());
    }
}
