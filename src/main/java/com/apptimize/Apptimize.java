package com.apptimize;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The public entry point of the SDK. {@link #setup(Context, String, ApptimizeOptions, Properties)}
 * starts the SDK through {@link LaunchTask}; the static API then routes into the running
 * {@link SdkFacade}.
 */
public class Apptimize {

    /** Called when the user takes part in an experiment. */
    public interface OnExperimentRunListener {
        void onExperimentRun(String experimentName, String variantName, boolean firstRun);
    }

    /** Called when a config has been processed. */
    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    /** Held while setup builds the SDK; public calls wait for it. */
    static final class LaunchGate {
        private final ReentrantLock lock = new ReentrantLock();

        ProcessCoordinator processMonitor() {
            return ProcessCoordinator.getInstance();
        }

        void enter() {
            lock.lock();
        }

        void exit() {
            lock.unlock();
        }

        /** Waits for a running setup to finish. */
        void await() {
            lock.lock();
            lock.unlock();
        }
    }

    static final Object lock = new Object();
    static final String logTag = Apptimize.class.getSimpleName();
    static final LaunchGate launchGate = new LaunchGate();

    static LaunchGuard launchGuard;
    static volatile boolean initialized;
    static boolean requireMainProcess = true;
    static boolean controlFlag;

    /** The running SDK, set by setup. */
    static volatile SdkFacade activeInstance;
    static ExperimentManager core;
    static AppContext currentState;
    static SdkSettings pendingSettings;
    private static Properties pendingProperties;

    /** Values set for variables from outside a config (see {@link VariableUpdater}). */
    static Map<ApptimizeVar, Object> valueCache = new HashMap<ApptimizeVar, Object>();
    static boolean participationTracking = true;
    static Map<String, Object> testParticipation = new HashMap<String, Object>();
    static Map<String, Object> experimentParticipation = new HashMap<String, Object>();

    private static final Map<CallType, Integer> callCounts = new HashMap<CallType, Integer>();

    public static void setup(Context context, String appKey) {
        setup(context, appKey, new ApptimizeOptions());
    }

    public static void setup(Context context, String appKey, ApptimizeOptions options) {
        setup(context, appKey, options, null);
    }

    /**
     * Starts the SDK. {@code properties} hold the server settings read by the
     * {@link SdkFacade} property readers (endpoint, environment, intervals).
     */
    public static void setup(Context context, String appKey, ApptimizeOptions options, Properties properties) {
        if (options == null) {
            options = new ApptimizeOptions();
        }
        synchronized (lock) {
            pendingProperties = properties;
        }
        notifyStatus(options, InitStatus.STARTING);
        new LaunchTask(options, context, appKey).run();
    }

    /** Starts the SDK with the settings of the last setup, if it is not running. */
    public static void start() {
        SdkFacade instance = activeInstance;
        if (instance == null || initialized) {
            return;
        }
        setup(instance.getContext(), instance.getAppKey(), instance.getOptions(), instance.getProperties());
    }

    /** The Properties passed to the public setup (copied), or empty ones. */
    static Properties copyPendingProperties(Context context) {
        Properties properties = new Properties();
        synchronized (lock) {
            if (pendingProperties != null) {
                properties.putAll(pendingProperties);
            }
        }
        return properties;
    }

    /** Reads the sanitized properties into the settings the base state is made from. */
    static void applySettings(Context context, Properties properties) {
        synchronized (lock) {
            pendingSettings = new SdkSettings(null, properties);
        }
    }

    static void notifyStatus(ApptimizeOptions options, InitStatus status) {
        Logger.verboseTagged(logTag, status.name());
        ApptimizeOptions.OnInitializedListener listener = options == null ? null : options.getOnInitializedListener();
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    static void countCall(ApptimizeOptions options, CallType type) {
        synchronized (callCounts) {
            Integer count = callCounts.get(type);
            callCounts.put(type, count == null ? 1 : count + 1);
        }
    }

    static int callCount(CallType type) {
        synchronized (callCounts) {
            Integer count = callCounts.get(type);
            return count == null ? 0 : count;
        }
    }

    /**
     * Builds the SDK parts on the base state and makes them the running instance.
     */
    static void setup(Context context, String appKey, AppContext base, ApptimizeOptions options, Properties properties) {
        synchronized (lock) {
            AppIdentity.setAppId(appKey);
            Config config = new Config(base);
            SdkFacade facade = buildFacade(context, appKey, config, options, properties);
            activeInstance = facade;
            core = facade == null ? null : facade.getManager();
            currentState = base;
        }
    }

    /** Builds the SDK parts (experiments, events) on {@code config} and the facade over them. */
    private static SdkFacade buildFacade(Context context, String appKey, Config config, ApptimizeOptions options,
                                         Properties properties) {
        config.setScheduler(new TaskScheduler());
        final ExperimentManager[] manager = new ExperimentManager[1];
        ConfigSource source = () -> {
            ConfigSnapshot snapshot = manager[0] == null ? null : manager[0].getSnapshotData();
            return snapshot != null ? snapshot : SnapshotFactory.create(null, config);
        };
        EventSource eventQueue = new EventSource();
        EventStore events = new EventStore(eventQueue, config);
        AttributeStore attributes = new AttributeStore();
        EventTracker tracker = new EventTracker(source, attributes, events, new TrackerRegistry(), config,
                EventBuffer.start(source, config, Lane.scheduler), new TaskExecutor(Lane.scheduler));
        Flags mainThread = new Flags(new android.os.Handler(android.os.Looper.getMainLooper()));
        ImageCache images = new ImageCache(context, mainThread, new ThreadPoolFactory().get(), null, config);
        ExperimentManager2 tags = new ExperimentManager2(source, config, new StorageProvider(), mainThread,
                Lane.scheduler);
        String endpoint = config.getSettings().getEndpoint();
        manager[0] = new ExperimentManager(new ConfigStore(new EventSource(), config, false), tracker, events,
                new SessionTracker(), attributes, new FlagStore(), tags, new ExposureStore(), null,
                new java.util.ArrayList<OnExperimentsProcessedListener>(),
                new UserProfile(new HashMap<String, Object>()), endpoint, appKey,
                new HashMap<String, Object>(), new HashMap<String, Object>(), new EventSource(), new EventSource(),
                (spec, continuation) -> images.preloadImages((BaseEvent) spec, continuation), new Flusher(), context,
                config, new StoreWriter(), SdkSettings.debugMode);
        ConfigFetcher fetcher = new ConfigFetcher(manager[0], endpoint, config);
        fetcher.start();
        if (options.isMultiprocessModeEnabled()) {
            new ServiceBridge(config.getSettings(), context, new EventReporter()).connect();
        }
        // the live connection runs only when a socket URL is set
        String socketUrl = System.getProperty(SdkSettings.SOCKET_PROPERTY);
        EventDispatcher live = null;
        if (socketUrl != null) {
            live = new EventDispatcher(appKey, java.util.UUID.randomUUID().toString(), AppIdentity.getUserId(),
                    new SocketClient(socketUrl, Transport::new, config, context), manager[0], fetcher, config, false);
            live.start();
            live.setReady(false);
        }
        return new SdkFacade(manager[0], live, config, context, appKey, eventQueue, eventQueue, options,
                properties);
    }

    private static SdkFacade facade(CallType type) {
        launchGate.await();
        SdkFacade instance = activeInstance;
        if (instance == null) {
            Logger.warnTagged(logTag, "");
            return null;
        }
        countCall(instance.getOptions(), type);
        return instance;
    }

    // ---- public API served by SdkFacade ----

    @SuppressWarnings("unchecked")
    static <T> T getVariable(ApptimizeVar<T> var) {
        synchronized (lock) {
            if (valueCache.containsKey(var)) {
                return (T) valueCache.get(var);
            }
        }
        SdkFacade instance = facade(CallType.VARIABLE);
        if (instance == null) {
            return var.getDefaultValue();
        }
        return instance.getVariable(var);
    }

    /** Sets the value a variable returns, outside any config. */
    public static void setVariableValue(ApptimizeVar var, Object value) {
        new VariableUpdater(var, value).run();
    }

    public static boolean isFeatureFlagOn(String name) {
        Boolean on = new BooleanVariableCallable(name, activeInstance == null ? null : activeInstance.getOptions()).get();
        return on != null && on;
    }

    public static void runTest(String testName, ApptimizeTest test) {
        SdkFacade instance = facade(CallType.RUN_TEST);
        if (instance == null) {
            test.baseline();
            return;
        }
        RuntimeException failure = instance.runTest(testName, test);
        if (failure != null) {
            throw failure;
        }
    }

    public static void runTestCase(ApptimizeTest test, String key, String methodName) {
        SdkFacade instance = facade(CallType.RUN_TEST);
        RuntimeException failure = instance == null
                ? SdkFacade.runTestMethod(test, null, key, null)
                : instance.runTestCase(test, key, methodName);
        if (failure != null) {
            throw failure;
        }
    }

    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        launchGate.await();
        SdkFacade instance = activeInstance;
        return new TestInfoProvider(instance == null ? null : instance.getOptions()).get();
    }

    public static void setOnExperimentRunListener(OnExperimentRunListener listener) {
        SdkFacade instance = facade(CallType.RUN_TEST);
        if (instance != null) {
            instance.addExperimentRunListener(listener);
        }
    }

    public static void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        SdkFacade instance = facade(CallType.TEST_INFO);
        if (instance != null) {
            instance.addExperimentsProcessedListener(listener);
        }
    }

    public static void removeOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        SdkFacade instance = facade(CallType.TEST_INFO);
        if (instance != null) {
            instance.removeExperimentsProcessedListener(listener);
        }
    }

    public static void track(String eventName) {
        SdkFacade instance = facade(CallType.TRACK);
        if (instance != null) {
            instance.trackEvent(eventName);
        }
    }

    public static void track(String eventName, double value) {
        SdkFacade instance = facade(CallType.TRACK);
        if (instance != null) {
            instance.trackNumericEvent(eventName, value);
        }
    }

    public static void track(String eventName, Map<String, Object> attributes) {
        SdkFacade instance = facade(CallType.TRACK);
        if (instance != null) {
            instance.trackWithAttributes(eventName, AttributeValue.CUSTOM, attributes);
        }
    }

    public static void trackMetric(String metricName, double value) {
        new MetricTask(metricName, value).run();
    }

    public static void setUserAttribute(String name, Object value) {
        SdkFacade instance = facade(CallType.TRACK);
        if (instance != null) {
            instance.setAttribute(name, value);
        }
    }

    public static void setUserAttributes(Map<String, Object> attributes) {
        SdkFacade instance = facade(CallType.TRACK);
        if (instance != null) {
            instance.setAttributesFor(AttributeType.USER, attributes);
        }
    }

    public static void clearUserAttributes() {
        SdkFacade instance = facade(CallType.TRACK);
        if (instance != null) {
            instance.clearUser(AttributeType.USER);
        }
    }

    public static Map<String, Object> getUserAttributes() {
        SdkFacade instance = facade(CallType.TRACK);
        return instance == null ? new HashMap<String, Object>() : instance.getUserAttributes(AttributeType.USER);
    }

    public static String getUserId() {
        SdkFacade instance = facade(CallType.TRACK);
        return instance == null ? null : instance.getUserIdentifier();
    }

    /** Turns participation tracking on or off; off clears what was recorded. */
    public static void setParticipationTracking(boolean on) {
        new SetModeTask(on).run();
    }

    /** Drops the stored state and sets the SDK up again with the same settings. */
    public static void reset() {
        new ResetTask().run();
    }

    public static void flush() {
        SdkFacade instance = activeInstance;
        if (instance != null) {
            instance.flushQueues();
        }
    }
}
