package com.apptimize;

/**
* A {@link Runnable} that records a metric value.
*/
final class MetricTask implements Runnable {
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    /**
     * The metric name
     */
    final String metricName;

    /**
     * The metric value
     */
    final double value;

    // Reverses the XOR obfuscation applied to this class's string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates MetricTask
     * @param metricName The metric name.
     * @param value The metric value.
     */
    MetricTask(String metricName, double value) {
        this.metricName = metricName;
        this.value = value;
    }

    @Override
    public void run() {
        synchronized (Apptimize.lock) {
            if (Apptimize.launchGuard != null && Apptimize.launchGuard.shouldSkip(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag, STRINGS[1])) {
                return;
            }

            if (Apptimize.activeInstance == null) {
                Logger.warnTagged(Apptimize.logTag, STRINGS[2]);
                return;
            }

            if (metricName == null) {
                Logger.warnTagged(Apptimize.logTag, STRINGS[0]);
                return;
            }

            Apptimize.activeInstance.trackNumericAttribute(metricName, value);
        }
    }
}
