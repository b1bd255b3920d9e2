package com.apptimize;

/** The SDK's own diagnostic events, each recorded once and tracked under its name. */
enum ConfigKey {
    NAME("apptimize_page_name"),
    LOG("apptimize_log"),
    EVENT_STATS("apptimize_event_stats");

    private final String name;

    ConfigKey(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }
}
