package com.apptimize;

/**
 * Handles the edits of image view properties (drawable, scale type).
 */
final class ImageHandlers {
    private ImageHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new ImageHandlers());
    }
}
