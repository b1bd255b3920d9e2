package com.apptimize;

/**
 * Handles the edits of plain view properties (visibility, alpha, padding).
 */
final class ViewHandlers {
    private ViewHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new ViewHandlers());
    }
}
