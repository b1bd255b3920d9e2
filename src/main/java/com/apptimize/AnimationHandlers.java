package com.apptimize;

/**
 * Handles the edits of view animations.
 */
final class AnimationHandlers {
    private AnimationHandlers() {
    }

    static void install(ServiceRegistry registry) {
        registry.register(new AnimationHandlers());
    }
}
