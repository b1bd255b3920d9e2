package com.apptimize;

/**
 * Handles the edits of buttons and compound buttons.
 */
final class ButtonHandlers {
    private ButtonHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new ButtonHandlers());
    }
}
