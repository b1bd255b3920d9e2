package com.apptimize;

final class VariableUpdater implements Runnable {
    private static final String TAG = decode("");
    final ApptimizeVar dynVar;
    final Object value;

    VariableUpdater(ApptimizeVar dynVar, Object value) {
        this.dynVar = dynVar;
        this.value = value;
    }

    // Reverses the XOR masking applied to the message string
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 47;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 9;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void run() {
        if (Apptimize.launchGuard != null
                && Apptimize.launchGuard.shouldSkip(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag, TAG)) {
            return;
        }

        Apptimize.valueCache.put(dynVar, value);
    }
}
