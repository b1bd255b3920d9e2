package com.apptimize;

import android.content.res.Resources;

/**
 * Handles edits whose values name resources resolved through the config provider.
 */
final class ConfiguredResourceHandlers {
    final Resources resources;
    final ConfigProvider configProvider;

    private ConfiguredResourceHandlers(Resources resources, ConfigProvider configProvider) {
        this.resources = resources;
        this.configProvider = configProvider;
    }

    static void install(ServiceRegistry registry, Resources resources, ConfigProvider configProvider) {
        registry.register(new ConfiguredResourceHandlers(resources, configProvider));
    }
}
