package com.apptimize;

class EnvironmentCheck implements Runnable {

    private static final String logMessage;

    static {
        logMessage = decode("");
    }

    // XORs every character with a rotating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    final StateTracker tracker;
    final Config config;

    EnvironmentCheck(StateTracker tracker, Config config) {
        this.tracker = tracker;
        this.config = config;
    }

    @Override
    public void run() {
        int mode = EnvironmentFlags.mode;
        if (!config.getSettings().isEnabled()) {
            return;
        }
        boolean passed = false;
        for (int attempt = 0; attempt < 2; attempt++) {
            if (tracker.verifyEnvironment()) {
                passed = true;
                if (mode == 0) {
                    break;
                }
            }
            if (mode != 0) {
                break;
            }
        }
        if (!passed) {
            //the check failed on every attempt, so the tracker is reset
            Logger.warn(StateTracker.logTag, logMessage);
            tracker.resetConfigs();
        }
        tracker.completeCheck();
    }
}
