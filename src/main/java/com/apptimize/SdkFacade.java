package com.apptimize;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SdkFacade {

    private static final String logTag = SdkFacade.class.getSimpleName();
    public static String ENVIRONMENT_DEFAULT;

    static final Set<String> allowedKeys;
    static final Map<String, String> environmentNames;
    static final Map<String, String> sdkModeNames;

    private final EventDispatcher tracker;
    private final ExperimentManager manager;
    private final Config config;
    private final Context context;
    private final String appKey;
    private final EventSource eventQueue;
    private final EventSource sessionQueue;
    private final ApptimizeOptions options;
    private final Properties properties;

    private static final String[] messages;

    public SdkFacade(ExperimentManager manager, EventDispatcher tracker, Config config, Context context,
                     String appKey, EventSource eventQueue, EventSource sessionQueue, ApptimizeOptions options,
                     Properties properties) {
        int state = Config.flowState;
        this.manager = manager;
        this.tracker = tracker;
        this.config = config;
        this.context = context;
        this.appKey = appKey;
        this.eventQueue = eventQueue;
        this.sessionQueue = sessionQueue;
        this.options = options;
        this.properties = properties;

        if (state != 0) {
            Logger.debugEnabled = !Logger.debugEnabled;
        }
    }

    public ExperimentManager getManager() {
        return this.manager;
    }

    public EventDispatcher getTracker() {
        return this.tracker;
    }

    public SdkSettings getCoreSettings() {
        return this.config.getSettings();
    }

    public void trackEvent(String event) {
        this.manager.trackSimpleEvent(event);
    }

    public void trackNumericAttribute(String metricName, double number) {
        this.manager.trackNumericAttribute(metricName, number);
    }

    public void trackNumericEvent(String eventName, double number) {
        this.manager.trackNumericEvent(eventName, number);
    }

    public void trackWithAttributes(String event, AttributeValue kind, Map<String, Object> attributes) {
        HashMap<String,Object> attrs = new HashMap<>(attributes);
        this.manager.trackCustomEvent(event, kind, attrs);
    }

    @SuppressWarnings("unchecked")
    public <T> T getVariable(ApptimizeVar<T> var) {
        int state = Config.flowState;
        T defaultValue = VariableKeys.defaultValue(var);
        String variableName = VariableKeys.key(var);

        Variant variant = this.manager.getValue(variableName);

        if (variant == null) {
            Logger.debugTagged(logTag, messages[13] + Action.label(variableName) + messages[11]);
            return defaultValue;
        }

        if (!variant.getType().equals(VariableKeys.type(var))) {
            Logger.errorTagged(logTag,
                messages[6] + Action.label(variableName)
                    + messages[7] + variant.getType()
                    + messages[12]);
            this.config.events().record(EventType.VARIABLE_MISMATCH);
            return defaultValue;
        }

        String expected = VariableKeys.expectedValue(var);
        if (expected != null) {
            if ((variant instanceof StringValue) ) {
                String actual = ((StringValue) variant).getString();
                if (!expected.equals(actual)) {
                    Logger.errorTagged(logTag,
                            messages[5] + Action.label(variableName)
                                    + messages[8] + actual
                                    + messages[10]);
                    this.config.events().record(EventType.VARIABLE_MISMATCH);
                    return defaultValue;
                }
            } else {
                Logger.errorTagged(logTag,
                        messages[4] + Action.label(variableName)
                                + messages[3]);
                this.config.events().record(EventType.VARIABLE_MISMATCH);
                return defaultValue;
            }
        }

        this.manager.trackExperimentUse(variableName);
        T variable;
        if (variant.isDefault()) {
            variable = defaultValue;
            if (state != 0) {
                variable = (T) variant.getValue();
            }
        } else {
            variable = (T) variant.getValue();
        }
        Logger.infoTagged(logTag, messages[9] + Action.label(variableName) + messages[2] + variable + "");
        return variable;
    }

    public void setAttribute(String name, Object value) {
        this.manager.setAttribute(name, value);
    }

    public void setAttributeFor(AttributeType type, String attributeName, Object attributeValue) {
        this.manager.setAttributeOfType(type, attributeName, attributeValue);
    }

    public void setAttributesFor(AttributeType type, Map<String, Object> attributes) {
        this.manager.setAttributes(type, attributes);
    }

    public void clearUser(AttributeType type) {
        this.manager.removeAttribute(type);
    }

    public Map<String, Object> getUserAttributes(AttributeType type) {
        return this.manager.getAttributesByType(type);
    }

    public Map<String, ApptimizeTestInfo> getTestInfos() {
        return this.manager.getTestInfo();
    }

    public Map<Long, Map<String, Object>> getEventHistory() {
        return this.manager.getExperimentDetails();
    }

    public String getUserIdentifier() {
        return this.manager.getAppKey();
    }

    public RuntimeException runTest(String testName, ApptimizeTest apptimizeTest) {
        BooleanVariable variable;
        try {
            String variableName = Action.create(messages[64], null, testName);
            Variant variant = this.manager.getValue(variableName);
            if (variant == null) {
                Logger.debugTagged(logTag, messages[60] + testName + messages[63]);
            }
            if (variant == null && Config.flowState == 0) {
                variable = null;
            } else if (variant instanceof BooleanVariable) {
                variable = (BooleanVariable) variant;
            } else {
                Logger.infoTagged(logTag, messages[62] + testName + messages[61]);
                variable = null;
            }
        } catch (Exception e) {
            Logger.warnWithThrowable(logTag, messages[65], e);
            try {
                apptimizeTest.baseline();
            } catch (RuntimeException underlying) {
                return underlying;
            }
            return null;
        }

        return runTestMethod(apptimizeTest, variable, testName, this.manager);
    }

    public RuntimeException runTestCase(ApptimizeTest apptimizeTest, String key, String runMethodName) {
        BooleanVariable variable = new BooleanVariable(
                key,
                runMethodName,
                false,
                null,
                null
        );
        return runTestMethod(apptimizeTest, variable, key, this.manager);
    }

    /**
     * Common code used by both actual test calls and code only calls.
     *
     * @param apptimizeTest The object being tested
     * @param variable The variable naming the method to run
     * @param testName The test name to use in the log
     * @param manager The manager to report the results for code results.
     *
     * @return <code>null</code> if all was good, exception otherwise.
     */
    public static RuntimeException runTestMethod(ApptimizeTest apptimizeTest,
                                                 BooleanVariable variable,
                                                 String testName,
                                                 ExperimentManager manager) {
        int state = Config.flowState;
        String methodName = messages[34];
        try {
            if (variable != null) {
                methodName = variable.getMethodName();
            }

            Method method;
            String newMethodName;
            try {
                method = apptimizeTest.getClass().getMethod(methodName);
            } catch (NoSuchMethodException e1) {
                // Retry with the alternative spelling of the method name.
                method = null;
                newMethodName = null;
                String reportedName = methodName;

                if (methodName.contains(messages[21])) {
                    newMethodName = methodName.replace(messages[44], messages[42]);
                } else if (methodName.contains(messages[22])) {
                    newMethodName = methodName.replace(messages[46], messages[40]);
                    reportedName = newMethodName;
                }

                if (newMethodName != null) {
                    try {
                        method = apptimizeTest.getClass().getMethod(newMethodName);
                        methodName = newMethodName;
                    } catch (NoSuchMethodException e2) {
                        method = null;
                    }
                }
                if (method == null) {
                    Logger.errorTagged(logTag, messages[43] + reportedName + messages[26] + testName + messages[38]);
                    methodName = messages[20];
                    apptimizeTest.baseline();
                    return null;
                }
            }
            if (variable != null) {
                Logger.infoTagged(logTag, messages[18] + testName + messages[15] + methodName + messages[31]);
            }
            Class[] types = method.getExceptionTypes();
            for (Class type : types) {
                if (!RuntimeException.class.isAssignableFrom(type)) {
                    Logger.errorTagged(logTag, messages[39] + methodName + messages[32] + testName + messages[28]);
                    methodName = messages[45];
                    apptimizeTest.baseline();
                    return null;
                }
                if (state != 0) {
                    break;
                }
            }
            if (variable != null && manager != null) {
                manager.trackExperimentUse(Action.create(messages[19], null, testName));
            }
            try {
                method.invoke(apptimizeTest);
                return null;
            } catch (IllegalAccessException e) {
                Logger.errorWithThrowable(logTag, messages[27] + methodName + messages[33] +
                        testName + messages[16], e);
                methodName = messages[29];
                apptimizeTest.baseline();
                return null;
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    Logger.errorWithThrowable(logTag, messages[30] + methodName +
                            messages[25] + testName + messages[41], e);
                    return (RuntimeException) e.getCause();
                } else {
                    Logger.errorWithThrowable(logTag, messages[36] + methodName + messages[17] +
                            testName + messages[24], e);
                    return null;
                }
            }
        } catch (RuntimeException e) {
            Logger.errorWithThrowable(logTag, messages[23] + methodName +
                    messages[35] + testName + messages[37], e);
            return e;
        }
    }

    public void addExperimentRunListener(Apptimize.OnExperimentRunListener listener) {
        this.manager.setRunListener(listener);
    }

    public void addExperimentsProcessedListener(Apptimize.OnExperimentsProcessedListener handler) {
        this.manager.addProcessedListener(handler);
    }

    public void removeExperimentsProcessedListener(Apptimize.OnExperimentsProcessedListener handler) {
        this.manager.removeProcessedListener(handler);
    }

    /**
     * Sanitize properties keys and values
     * @param properties The properties provided by the user
     */
    public static void sanitizeProperties(Properties properties) {
        int state = Config.flowState;
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            String value = properties.getProperty(key);
            if (value == null || !SdkFacade.allowedKeys.contains(key)) {
                throw new ApptimizeException(messages[49] + key);
            }
            properties.setProperty(key, value.trim());
            if (state != 0) {
                break;
            }
        }
    }

    public static String getEnvironmentName(Properties properties) {
        if (properties.containsKey(messages[70])) {
            return properties.getProperty(messages[68]);
        } else {
            return lookupMapped(properties, messages[69], environmentNames);
        }
    }

    public static String getServerMode(Properties properties) {
        if (properties.containsKey(messages[52])) {
            return properties.getProperty(messages[51]);
        } else {
            return lookupMapped(properties, messages[53], sdkModeNames);
        }
    }


    public static String getEndpoint(Properties properties) {
        if (properties.containsKey(messages[67])) {
            return properties.getProperty(messages[66]);
        } else {
            return null;
        }
    }

    private static String lookupMapped(Properties properties, String theirKey, Map<String, String> theirMap) {
        if (properties.containsKey(theirKey)) {
            String theirValue = properties.getProperty(theirKey);
            if (!theirMap.containsKey(theirValue)) {
                throw new ApptimizeException(messages[0] + theirKey
                        + messages[1] + theirValue);
            }
            return theirMap.get(theirValue);
        } else {
            return null;
        }
    }

    public static Long getUpdateInterval(Properties properties) {
        if (getServerMode(properties) == null) {
            return null;
        }
        String value = properties.getProperty(messages[55]);
        try {
            if (value != null) {
                Long interval = Long.parseLong(value);
                if (interval == null) {
                    return null;
                }
                if (interval < 3000) {
                    interval = 3000l;
                    Logger.warnTagged(logTag, messages[54]);
                }
                return interval;
            }
            else {
                return null;
            }
        } catch (NumberFormatException e) {
            throw new ApptimizeException(messages[56]);
        }
    }

    public static Long getFlushInterval(Properties properties) {
        if (getServerMode(properties) == null) {
            return null;
        }
        String value = properties.getProperty(messages[58]);
        try {
            if (value != null) {
                Long interval = Long.parseLong(value);
                if (interval == null) {
                    return null;
                }
                if (interval < 3000) {
                    interval = 3000l;
                    Logger.warnTagged(logTag, messages[59]);
                }
                return interval;
            }
            else {
                return null;
            }
        } catch (NumberFormatException e) {
            throw new ApptimizeException(messages[57]);
        }
    }

    public static Boolean getOptionalBoolean(Properties properties) {
        String key = messages[14];
        String value = properties.getProperty(key);
        if (value != null) {
            return Boolean.valueOf(value);
        } else {
            return null;
        }
    }

    public static String getStringProperty(Properties properties) {
        return properties.getProperty(messages[47]);
    }

    public static boolean isFlagSet(Properties properties) {
        String key = messages[48];
        String value = properties.getProperty(key);
        if (value != null) {
            return Boolean.valueOf(value).booleanValue();
        } else {
            return false;
        }
    }

    public static boolean isOverrideEnabled(Properties properties) {
        String key = messages[50];
        String value = properties.getProperty(key);
        if (value != null) {
            return Boolean.valueOf(value).booleanValue();
        } else {
            return false;
        }
    }

    public void flushQueues() {
        this.eventQueue.get().flush();
        this.sessionQueue.get().flush();
    }

    public Context getContext() {
        return this.context;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public ApptimizeOptions getOptions() {
        return this.options;
    }

    public Properties getProperties() {
        return this.properties;
    }

static {
    messages = new String[71];
    messages[0] = xorToString(toXorChars(""));
    messages[1] = xorToString(toXorChars(""));
    messages[2] = xorToString(toXorChars(""));
    messages[3] = xorToString(toXorChars(""));
    messages[4] = xorToString(toXorChars(""));
    messages[5] = xorToString(toXorChars(""));
    messages[6] = xorToString(toXorChars(""));
    messages[7] = xorToString(toXorChars(""));
    messages[8] = xorToString(toXorChars(""));
    messages[9] = xorToString(toXorChars(""));
    messages[10] = xorToString(toXorChars(""));
    messages[11] = xorToString(toXorChars(""));
    messages[12] = xorToString(toXorChars(""));
    messages[13] = xorToString(toXorChars(""));
    messages[14] = xorToString(toXorChars(""));
    messages[15] = xorToString(toXorChars(""));
    messages[16] = xorToString(toXorChars(""));
    messages[17] = xorToString(toXorChars(""));
    messages[18] = xorToString(toXorChars(""));
    messages[19] = xorToString(toXorChars(""));
    messages[20] = xorToString(toXorChars(""));
    messages[21] = xorToString(toXorChars(""));
    messages[22] = xorToString(toXorChars(""));
    messages[23] = xorToString(toXorChars(""));
    messages[24] = xorToString(toXorChars(""));
    messages[25] = xorToString(toXorChars(""));
    messages[26] = xorToString(toXorChars(""));
    messages[27] = xorToString(toXorChars(""));
    messages[28] = xorToString(toXorChars(""));
    messages[29] = xorToString(toXorChars(""));
    messages[30] = xorToString(toXorChars(""));
    messages[31] = xorToString(toXorChars(""));
    messages[32] = xorToString(toXorChars(""));
    messages[33] = xorToString(toXorChars(""));
    messages[34] = xorToString(toXorChars(""));
    messages[35] = xorToString(toXorChars(""));
    messages[36] = xorToString(toXorChars(""));
    messages[37] = xorToString(toXorChars(""));
    messages[38] = xorToString(toXorChars(""));
    messages[39] = xorToString(toXorChars(""));
    messages[40] = xorToString(toXorChars(""));
    messages[41] = xorToString(toXorChars(""));
    messages[42] = xorToString(toXorChars(""));
    messages[43] = xorToString(toXorChars(""));
    messages[44] = xorToString(toXorChars(""));
    messages[45] = xorToString(toXorChars(""));
    messages[46] = xorToString(toXorChars(""));
    messages[47] = xorToString(toXorChars(""));
    messages[48] = xorToString(toXorChars(""));
    messages[49] = xorToString(toXorChars(""));
    messages[50] = xorToString(toXorChars(""));
    messages[51] = xorToString(toXorChars(""));
    messages[52] = xorToString(toXorChars(""));
    messages[53] = xorToString(toXorChars(""));
    messages[54] = xorToString(toXorChars(""));
    messages[55] = xorToString(toXorChars(""));
    messages[56] = xorToString(toXorChars(""));
    messages[57] = xorToString(toXorChars(""));
    messages[58] = xorToString(toXorChars(""));
    messages[59] = xorToString(toXorChars(""));
    messages[60] = xorToString(toXorChars(""));
    messages[61] = xorToString(toXorChars(""));
    messages[62] = xorToString(toXorChars(""));
    messages[63] = xorToString(toXorChars(""));
    messages[64] = xorToString(toXorChars(""));
    messages[65] = xorToString(toXorChars(""));
    messages[66] = xorToString(toXorChars(""));
    messages[67] = xorToString(toXorChars(""));
    messages[68] = xorToString(toXorChars(""));
    messages[69] = xorToString(toXorChars(""));
    messages[70] = xorToString(toXorChars(""));
    ENVIRONMENT_DEFAULT = xorToString(toXorChars(""));
    { // Allowed Java Properties for Apptimize
        Set<String> keys = new HashSet<String>();
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        keys.add(xorToString(toXorChars("")));
        allowedKeys = Collections.unmodifiableSet(keys);
    }
    {   // Mapping of option values to environment names
        Map<String, String> names = new HashMap<String, String>();
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        environmentNames = Collections.unmodifiableMap(names);
        // Mapping of option values to server modes
        names = new HashMap<String, String>();
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        names.put(xorToString(toXorChars("")), xorToString(toXorChars("")));
        sdkModeNames = Collections.unmodifiableMap(names);
    }
}

    private static char[] toXorChars(String s)
    {
      char[] c;
      int l;
      int start = 0;
      if ((l = (c = s.toCharArray()).length) < 2)
      {
        if (l == start)
          return c;
        c[0] ^= 43;
        return c;
      }

      return c;
    }

    private static String xorToString(char[] c)
    {
      int l = c.length;
      int start = 0;
      if (l <= 1)
      {
        while (true) {
          if (l > start)
          {
            c[start] = (char)(c[start] ^ (start % 5 == 0 ? 122 : start % 5 == 1 ? 27 : start % 5 == 2 ? 68 : start % 5 == 3 ? 52 : 43));
            ++start;
          }
          else {
            return new String(c).intern();
          }
        }
      }
      while (true) {
        if (start < l)
        {
          c[start] = (char)(c[start] ^ (start % 5 == 0 ? 122 : start % 5 == 1 ? 27 : start % 5 == 2 ? 68 : start % 5 == 3 ? 52 : 43));
          ++start;
        }
        else {
          return new String(c).intern();
        }
      }
    }
}
