package com.apptimize;

/**
 * Handles the edits of text view properties (text, text size, typeface).
 */
final class TextHandlers {
    private TextHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new TextHandlers());
    }
}
