package com.apptimize;

import java.util.HashMap;
import java.util.Map;

/**
 * Records SDK events once per key and forwards them to a bound listener.
 */
public class EventReporter {
    public static boolean debugEnabled;

    private ExperimentManager listener;

    private Map<ConfigKey, Map<String, Object>> pendingEvents = new HashMap<ConfigKey, Map<String, Object>>();

    public void setListener(ExperimentManager eventLogger) {
        boolean debug = debugEnabled;
        Map<ConfigKey, Map<String, Object>> recorded;

        synchronized (this) {
            if (listener == null) {
                listener = eventLogger;
                recorded = new HashMap<ConfigKey, Map<String, Object>>(pendingEvents);
                if (debug) {
                    return;
                }
            } else {
                return;
            }
        }

        // Stream recorded events after we become bound to an event logger
        for (Map.Entry<ConfigKey, Map<String, Object>> e : recorded.entrySet()) {
            eventLogger.trackEventWithProperties(e.getKey().getName(), e.getValue());
            if (debug) {
                break;
            }
        }
    }

    public void recordEvent(ConfigKey key) {
        recordEvent(key, new HashMap());
    }

    public void recordError(ConfigKey key, Exception error) {
        recordEvent(key, new ExceptionInfoMap(this, error));
    }

    public void recordEvent(ConfigKey key, Map<String, Object> properties) {
        // Copy contents
        Map<String, Object> propertiesCopy = new HashMap(properties);

        synchronized (this) {
            if (!pendingEvents.containsKey(key)) {
                pendingEvents.put(key, propertiesCopy);
                if (debugEnabled) {
                    return;
                }
            } else {
                return;
            }
        }

        if (listener != null) {
            listener.trackEventWithProperties(key.getName(), propertiesCopy);
        }
    }

    /** Reports a diagnostic event of the given type; the details task writes out what happened. */
    public void report(EventType type, Runnable details) {
        Logger.debugTagged(EventType.class.getSimpleName(), type.name());
        details.run();
    }

    public void recordName(String pageName) {
        recordEvent(ConfigKey.NAME, new NameCallback(this, pageName));
    }

    public void logDebug(String tag, String msg, String encryptionInput) {
        logInternal(tag, true, msg, encryptionInput);
    }

    public void logInfo(String tag, String msg, String encryptionInput) {
        logInternal(tag, false, msg, encryptionInput);
    }

    public void logInternal(String tag, boolean showWarning, String msg, String encryptionInput) {
        // Warning level message
        if (showWarning) {
            Logger.warnTagged(tag, MESSAGES[1] + msg);
        }

        // Logging debug
        if (FeatureConfig.debugLogging) {
            Logger.warnTagged(tag, MESSAGES[0] + encryptionInput);
        }

        String encryptedInput = "";
        if (!"".equals(encryptionInput)) {
            encryptedInput = Encoder.rsaEncrypt(encryptionInput);
        }
        recordEvent(ConfigKey.LOG, new LogCallback(this, msg, encryptedInput));
    }

    public String describe() {
        new Describer(this, null).describe(null, "");
        return ClassNames.instanceName(Describer.class);
    }

    public static String describeClass() {
        return ClassNames.className(Describer.class);
    }

    public Object createProxy() {
        return new Describer(this, null);
    }

    private static final String[] MESSAGES;

    // The strings are stored XOR-masked and unmasked once when the class is loaded
    static {
        String[] messages = new String[2];
        messages[0] = decode("");
        messages[1] = decode("");
        MESSAGES = messages;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

}
