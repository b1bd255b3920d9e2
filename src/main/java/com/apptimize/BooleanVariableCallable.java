package com.apptimize;

final class BooleanVariableCallable implements VariableSource<Boolean> {
    private static final String[] logMessages = {"", "", "", "", "", ""};
    final String name;
    final ApptimizeOptions options;

    BooleanVariableCallable(String name, ApptimizeOptions options) {
        this.name = name;
        this.options = options;
    }

    @Override
    public Boolean get() {
        synchronized (Apptimize.lock) {
            if (Apptimize.launchGuard == null || !Apptimize.launchGuard.shouldSkip(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag, logMessages[4])) {
                if (this.name == null) {
                    Logger.warnTagged(Apptimize.logTag, logMessages[2]);
                    return false;
                } else if ("".compareTo(this.name) == 0) {
                    Logger.warnTagged(Apptimize.logTag, logMessages[0]);
                    return false;
                } else if (Apptimize.currentState == null) {
                    Logger.infoTagged(Apptimize.logTag, logMessages[5]);
                    return false;
                } else {
                    Boolean enabled = new ApptimizeVar<>(this.name, logMessages[3], null, false).value(this.options);
                    if (enabled == null) {
                        Logger.error(Apptimize.logTag, logMessages[1]);
                        return false;
                    }
                    return enabled;
                }
            }
            return false;
        }
    }
}
