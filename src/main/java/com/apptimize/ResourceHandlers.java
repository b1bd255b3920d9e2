package com.apptimize;

import android.content.res.Resources;

/**
 * Handles edits whose values name app resources (strings, colours, drawables).
 */
final class ResourceHandlers {
    final Resources resources;
    final ConfigProvider configProvider;

    private ResourceHandlers(Resources resources, ConfigProvider configProvider) {
        this.resources = resources;
        this.configProvider = configProvider;
    }

    static void install(ServiceRegistry registry, Resources resources) {
        registry.register(new ResourceHandlers(resources, null));
    }
}
