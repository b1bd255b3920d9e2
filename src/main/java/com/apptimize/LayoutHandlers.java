package com.apptimize;

/**
 * Handles the edits of layout parameters (size, margins, gravity).
 */
final class LayoutHandlers {
    private LayoutHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new LayoutHandlers());
    }
}
