package com.apptimize;

import android.content.res.Resources;

/**
 * Handles edits whose values come from the config provider.
 */
final class ConfigHandlers {
    final Resources resources;
    final ConfigProvider configProvider;

    private ConfigHandlers(Resources resources, ConfigProvider configProvider) {
        this.resources = resources;
        this.configProvider = configProvider;
    }

    static void install(ServiceRegistry registry, ConfigProvider configProvider) {
        registry.register(new ConfigHandlers(configProvider.getResources(), configProvider));
    }
}
