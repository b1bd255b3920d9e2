package com.apptimize;

/**
 * Options passed to {@link Apptimize#setup(android.content.Context, String, ApptimizeOptions)}.
 */
public class ApptimizeOptions {

    public enum LogLevel {
        VERBOSE("V"),
        DEBUG("D"),
        INFO("I"),
        WARNING("W"),
        ERROR("E");

        private final String tag;

        LogLevel(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    /** Called as the SDK start advances. */
    public interface OnInitializedListener {
        void onStatus(InitStatus status);
    }

    private LogLevel logLevel = LogLevel.WARNING;
    private boolean multiprocessModeEnabled;
    private OnInitializedListener initializedListener;

    public ApptimizeOptions setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public ApptimizeOptions setMultiprocessModeEnabled(boolean enabled) {
        this.multiprocessModeEnabled = enabled;
        return this;
    }

    public boolean isMultiprocessModeEnabled() {
        return multiprocessModeEnabled;
    }

    public ApptimizeOptions setOnInitializedListener(OnInitializedListener listener) {
        this.initializedListener = listener;
        return this;
    }

    public OnInitializedListener getOnInitializedListener() {
        return initializedListener;
    }
}
