package com.apptimize;

/**
 * Handles the colour edits of views (text and background colour).
 */
final class ColorHandlers {
    private ColorHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new ColorHandlers());
    }
}
