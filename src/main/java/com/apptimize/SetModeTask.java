package com.apptimize;

import java.util.HashMap;

final class SetModeTask implements Runnable{
    private static final String MODE_TAG;

    static {
        char[] chars = "".toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }

        MODE_TAG = new String(chars).intern();
    }

    final boolean tracking;

    SetModeTask(boolean tracking) {
        this.tracking = tracking;
    }

    @Override
    public void run() {

        if (Apptimize.launchGuard != null) {
            if (Apptimize.launchGuard.shouldSkip(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag, MODE_TAG)) {
                return;
            }
        }
        if (!tracking) {
            // Turning tracking off clears both records
            Apptimize.experimentParticipation = new HashMap<>();
            Apptimize.testParticipation = new HashMap<>();
        }

        Apptimize.participationTracking = tracking;
    }
}
