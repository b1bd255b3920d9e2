package com.apptimize;

/**
 * Handles the edits of web views (loaded url).
 */
final class WebViewHandlers {
    private WebViewHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new WebViewHandlers());
    }
}
