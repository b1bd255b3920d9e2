package com.apptimize;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExperimentManager {

    static final String TAG;

    private final ConfigStore configStore;
    private final SessionTracker sessionTracker;
    private final Set<Long> activeExperimentIds;

    private final TaskScheduler scheduler;
    private final TaskExecutor executor;
    private final Set<Long> startedExperimentIds;
    private final ExperimentManager2 tagStore;
    private final UserProfile userProfile;
    private final FlagStore flagStore;
    private final ExposureStore exposureStore;
    private final EventStore attributeSource;
    private final String appKey;
    private final Context context;

    private final StateSyncManager stateSync;
    final Flusher flusher;

    private final AttributeStore attributeStore;
    final EventTracker eventTracker;
    private List<EventObserver> eventObservers;
    private StoreWriter deviceInfo;

    final boolean debugMode;

    private Apptimize.OnExperimentRunListener runListener;

    volatile boolean shutdown = false;

    List<ExperimentListener> experimentListeners = new CopyOnWriteArrayList<ExperimentListener>();
    List<Apptimize.OnExperimentsProcessedListener> processedListeners = new CopyOnWriteArrayList<Apptimize.OnExperimentsProcessedListener>();

    private MethodInvoker methodInvoker;
    private AppContext apptimizeContext;
    private int pendingRequests = 0;

    private Method recordEventMethod = null;
    private Method setParticipantsMethod = null;

    public ExperimentManager(ConfigStore configStore, EventTracker eventTracker, EventStore attributeSource,
                             SessionTracker sessionTracker, AttributeStore attributeStore,
                             FlagStore flagStore, ExperimentManager2 tagStore,
                             ExposureStore exposureStore, Apptimize.OnExperimentRunListener runListener,
                             List<Apptimize.OnExperimentsProcessedListener> processedListeners,
                             UserProfile userProfile, String snapshotUrl, String appKey,
                             Map<String, Object> userAttributes, Map<String, Object> deviceProperties,
                             EventSource offlineEventSource, EventSource sgeEventSource, Consumer snapshotListener,
                             Flusher flusher, Context context, AppContext apptimizeContext,
                             StoreWriter deviceInfo, boolean debugMode) {
        this.scheduler = apptimizeContext.getScheduler();
        this.configStore = configStore;
        this.eventTracker = eventTracker;
        this.attributeSource = attributeSource;
        this.sessionTracker = sessionTracker;
        this.attributeStore = attributeStore;
        this.flagStore = flagStore;
        this.tagStore = tagStore;
        this.exposureStore = exposureStore;
        this.startedExperimentIds = new HashSet<Long>();
        this.userProfile = userProfile;
        this.appKey = appKey;
        this.flusher = flusher;
        this.context = context;
        this.apptimizeContext = apptimizeContext;
        this.runListener = runListener;
        this.eventObservers = new CopyOnWriteArrayList<EventObserver>();

        if (processedListeners != null) {
            this.processedListeners.addAll(processedListeners);
        }

        this.debugMode = debugMode;

        this.deviceInfo = deviceInfo;

        this.executor = new TaskExecutor(Lane.MAIN);

        initReflection();

        try {
            this.methodInvoker = new ProxyBuilder(this)
                    .bind(strings[35],
                            ExperimentManager.class.getDeclaredMethod(
                                    "",
                                    Integer.class))
                    .build(apptimizeContext.getDispatcher());
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, strings[34], e);
        }

        tagStore.addSyncListener(new ExperimentSyncTask(this));

        List<Consumer> consumers = new ArrayList<Consumer>();

        consumers.add(new ContextFilter(deviceInfo));
        consumers.add(tagStore.getConsumer());
        consumers.add(snapshotListener);

        this.stateSync = new StateSyncManager(
                configStore,
                offlineEventSource,
                sgeEventSource,
                consumers,
                this,
                deviceInfo,
                flagStore,
                appKey,
                snapshotUrl,
                apptimizeContext,
                tagStore.getStore());

        flusher.register(this);

        stateSync.setSnapshotListener(new SnapshotListener(this));

        ConfigState2 snapshotData = configStore.load();
        if (snapshotData != null) {
            this.activeExperimentIds = snapshotData.getActiveExperimentIds();
            Logger.debug(TAG, strings[36] + activeExperimentIds.toString());
            if (Event.flags != 0) {
                Logger.enabled = !Logger.enabled;
            }
        } else {
            this.activeExperimentIds = new HashSet<Long>();
        }

        initializeSdk();

        refreshExperiments(userAttributes, deviceProperties);
    }

    private synchronized void refreshExperiments(Map<String, Object> userAttributes, Map<String, Object> deviceProperties) {
        fetchExperiments(userAttributes, deviceProperties, new RefreshTask2(this));
    }

    private synchronized void fetchExperiments(Map<String, Object> userAttributes,
                                                Map<String, Object> deviceProperties, Runnable task) {

        boolean attributesChanged = attributeStore.update(AttributeType.USER, userAttributes);
        if (attributeStore.update(AttributeType.DEVICE, deviceProperties)) {
            attributesChanged = true;
        }
        EventBatch events = sessionTracker.currentBatch();
        stateSync.sync(events, activeExperimentIds, createRequestContext(),
                new RefreshCallback(this, attributesChanged, events, task));
    }

    private synchronized void applySnapshot(boolean attributesChanged, EventBatch events) {
        Logger.info(TAG, strings[41]);

        ConfigSnapshot snapshotData = getSnapshotData();
        if (snapshotData != null) {
            exposureStore.update(snapshotData);
        }
        if (attributesChanged) {
            eventTracker.setActiveExperiments(getActiveIds());
        }
        if (events.getTimestamp() > sessionTracker.getSessionTime() || eventTracker.hasPendingEvents()) {
            flusher.flushNow();
        }
    }

    synchronized void trackExperimentEvent(ExperimentSpec spec, String eventName, String metaData, boolean track) {
        if (shutdown) return;

        stateSync.trackExperimentEvent(spec, eventName, metaData, track, sessionTracker.currentBatch(), activeExperimentIds, createRequestContext());
    }

    void trackEventAsync(ExperimentSpec expSpec, String name, String data, boolean track) {
        executor.execute(new MetaDataFetchTask(this, expSpec, name, data, track));
    }

    public synchronized void trackEvent(ExperimentSpec spec, String name, String data) {
        if (shutdown) return;

        stateSync.trackEvent(spec, name, data, sessionTracker.currentBatch(), activeExperimentIds, createRequestContext());
    }

    public synchronized void applyConfig(ExperimentSpec config) {
        if (shutdown) return;

        stateSync.applyConfig(config);
    }

    public synchronized void refreshNow() {
        if (shutdown) return;

        stateSync.refresh();
    }

    private synchronized void handleRefresh(boolean attributesChanged, EventBatch events) {
        startedExperimentIds.clear();
        if (attributesChanged) {
            eventTracker.resetActiveExperiments(-1, getActiveIds());
        } else {
            int snapshotVersion = getCurrentSnapshot().getSpec().getRevision();
            eventTracker.resetActiveExperiments(snapshotVersion, getActiveIds());
        }

        exposureStore.update(getSnapshotData());
        sessionTracker.applyBatchState(events.getSessionStart(), events.getEventCount());

        Map<String, Object> builtIn = null;
        try {
            builtIn = userProfile.getBuiltInAttributes();

        } catch (RuntimeException e) {
            Logger.warnWithCause(TAG, strings[38], e);
            builtIn = new HashMap<String,Object>();
        }
        if (attributeStore.update(AttributeType.BUILT_IN, builtIn)) {
            eventTracker.setActiveExperiments(getActiveIds());
        }

        flusher.requestFlush();

        scheduleFlush();
        scheduleSync();
    }

    final synchronized void scheduleFlush() {
        Lane.WORKER.submit(new FlushTask(this));
    }

    final synchronized void scheduleSync() {
        Lane.WORKER.submit(new SyncTask2(this));
    }

    final synchronized RuleInput createRequestContext() {
        int version = 0;
        if (getCurrentSnapshot() != null) {
            version = getCurrentSnapshot().getSpec().getRevision();
        }
        return new RuleInput(userProfile, getCustomAttributes(), getAllAttributes(), getFlags(),
                getAttributeList(), getTags(), deviceInfo.getInfo(), version);
    }

    public synchronized void activateExperiment(Long id) {
        if (shutdown) return;

        activeExperimentIds.add(id);
        refreshExperiments(Collections.<String,Object>emptyMap(), Collections.<String,Object>emptyMap());
        syncConfig();
    }

    public synchronized void deactivateExperiment(Long id) {
        if (shutdown) return;

        activeExperimentIds.remove(id);
        refreshExperiments(Collections.<String,Object>emptyMap(), Collections.<String,Object>emptyMap());
        syncConfig();
    }

    public synchronized void clearActiveIds() {
        if (shutdown) return;

        activeExperimentIds.clear();
        refreshExperiments(Collections.<String,Object>emptyMap(), Collections.<String,Object>emptyMap());
        syncConfig();
    }

    public synchronized void addExperimentListener(ExperimentListener listener) {
        experimentListeners.add(listener);
    }

    public synchronized void addEventObserver(EventObserver listener) {
        eventObservers.add(listener);
    }

    private final List<SessionEventObserver> sessionObservers = new CopyOnWriteArrayList<SessionEventObserver>();

    public void registerSessionObserver(SessionEventObserver observer) {
        sessionObservers.add(observer);
    }

    /** Tells the session observers that the given config is now the current one. */
    void notifyConfigSwitch(ExperimentSpec newSpec) {
        for (SessionEventObserver observer : sessionObservers) {
            observer.onConfigSwitch(newSpec);
        }
    }

    public synchronized void syncConfig() {
        if (shutdown) return;

        ConfigState2 snapshotData = configStore.load();
        if (snapshotData == null) {
            Logger.alert(TAG, strings[37]);
            return;
        }
        snapshotData = snapshotData.withActiveExperimentIds(activeExperimentIds);
        configStore.save(snapshotData);
    }

    public synchronized void syncUserConfig() {
        if (shutdown) return;

        ConfigState2 snapshotData = configStore.load();
        if (snapshotData == null) {
            Logger.alert(TAG, strings[18]);
            return;
        }
        snapshotData = snapshotData.withTime(scheduler.current());
        configStore.save(snapshotData);
    }

    public synchronized Long getSnapshotVersion() {
        ConfigState2 snapshotData = configStore.load();
        if (snapshotData != null)
            return snapshotData.getVersion();
        return null;
    }

    // Off the dispatch thread the call is handed to the method invoker instead
    private void onPendingCountChanged(Integer count) {
        Logger.verbose(TAG, strings[51] + count);
        if (!apptimizeContext.getDispatcher().isDispatchThread()) {
            methodInvoker.invoke(strings[50], count);
            return;
        }
        pendingRequests += count;
        Logger.verbose(TAG, strings[52] + pendingRequests);
        if (pendingRequests == 0) {
            synchronized(this) {
                stateSync.onIdle();
            }
        }
    }

    public void attachTo(ListenerHost host) {
        host.register(new HostCallback(this));
    }

    public void addAttributes(List<AttributeEntry> attributes) {
        if (shutdown) return;

        eventTracker.addEntries(attributes);
    }

    public void removeAttributes(List<AttributeEntry> attributes) {
        if (shutdown) return;

        eventTracker.removeEntries(attributes);
    }

    public Variant getValue(String actionId) {
        if (shutdown) return null;

        Variant var = null;
        Variant identifiedVar = null;
        Long eid = null;
        try {
            synchronized (this) {
                ConfigSnapshot snapshot = getSnapshotData();

                if (snapshot == null) {
                    return var;
                }

                eid = snapshot.getVariantIds().get(actionId);

                var = snapshot.getVariables().get(actionId);
                if (var != null) {
                    return var;
                } else {
                    identifiedVar = snapshot.getVariablesById().get(actionId);
                    if (identifiedVar != null) {

                        if (identifiedVar instanceof BooleanVariable) {
                            Logger.notice(TAG, strings[26] + Action.describe(actionId) + strings[28]);
                        } else {
                            Logger.notice(TAG, strings[27] + Action.describe(actionId) + strings[25]);
                        }
                    }
                    return identifiedVar;
                }
            }
        } finally {
            if (eid != null) {
                notifyExperimentIdObservers(eid);
            }
        }
    }

    private void notifyExperimentIdObservers(long experimentId) {
        for (EventObserver listener : eventObservers) {
            listener.onExperimentId(experimentId);
            if (Event.flags != 0) break;
        }
    }

    private void notifyEventObservers(String scalar, AttributeValue type, Map<String, Object> data) {
        for (EventObserver listener : eventObservers) {
            listener.onEvent(scalar, type, data);
            if (Event.flags != 0) break;
        }
    }

    private synchronized void dispatchExperimentRun(Long id, boolean isFirstExposure) {
        ConfigSnapshot snapshot = getSnapshotData();

        if (snapshot == null) {
            return;
        }
        BaseEvent config = snapshot.getConfig().getSpec();
        if (!(config instanceof ExperimentSpec)) {
            return;
        }
        Experiment exp = ((ExperimentSpec)config).findExperiment(id);
        if (isFirstExposure && exp != null) {
            notifyExternalListeners(exp);
        }

        if (runListener == null) {
            return;
        }

        if (exp != null) {
            executor.execute(new RunNotifyTask(this, exp, isFirstExposure));
        }
    }

    private void invokeRunListener(Experiment experiment, boolean isFirstExposure) {
        Apptimize.OnExperimentRunListener listener;
        synchronized (this) {
            listener = runListener;
        }
        if (listener != null) {
            listener.onExperimentRun(experiment.getName(), experiment.getVariantName(), isFirstExposure);
        }
    }

    public synchronized void trackExperimentUse(String actionId) {
        if (shutdown) return;

        ConfigSnapshot snapshot = getSnapshotData();
        if (snapshot == null) {
            return;
        }

        Long eid = snapshot.getVariantIds().get(actionId);
        if (eid == null) {
            return;
        }

        if (!snapshot.getVariables().containsKey(actionId)) {
            return;
        }

        boolean firstExposure = exposureStore.markExposed(eid);

        dispatchExperimentRun(eid, firstExposure);

        if (startedExperimentIds.add(eid)) {
            sessionTracker.markExperimentStarted(eid);
            eventTracker.recordExperimentStart(eid);
            flusher.requestFlush();
        }
    }


    public void trackExperimentId(long experimentId) {
        if (shutdown) return;

        synchronized (this) {
            if (!startedExperimentIds.add(experimentId)) {
                if (getActiveIds().contains(experimentId)) {
                    dispatchExperimentRun(experimentId, false);
                }
                return;
            }
        }
        try {
            synchronized (this) {
                sessionTracker.markExperimentStarted(experimentId);
                if (getActiveIds().contains(experimentId)) {
                    eventTracker.recordExperimentStart(experimentId);
                    boolean firstExposure = exposureStore.markExposed(experimentId);
                    dispatchExperimentRun(experimentId, firstExposure);
                }
                flusher.requestFlush();
            }
        } finally {
            notifyExperimentIdObservers(experimentId);
        }
    }

    // Public tracking APIs
    public void trackNumericEvent(String scalar, double value) {
        if (shutdown) return;

        synchronized (this) {
            sessionTracker.recordEvent(scalar, value);

            Map<String, Object> tags = new HashMap<String, Object>();
            tags.put(strings[42], value);
            eventTracker.recordEvent(scalar, AttributeValue.CUSTOM, tags);

            notifyEventObservers(scalar, AttributeValue.CUSTOM, tags);

            flusher.requestFlush();
        }
    }

    public void trackSimpleEvent(String scalar) {
        if (shutdown) return;

        synchronized (this) {
            sessionTracker.recordEvent(scalar, 1.0);

            Map<String, Object> tags = new HashMap<String, Object>();
            eventTracker.recordEvent(scalar, AttributeValue.CUSTOM, tags);

            notifyEventObservers(scalar, AttributeValue.CUSTOM, tags);

            flusher.requestFlush();
        }
    }

    public void trackCustomEvent(String scalar, AttributeValue type, Map<String, Object> data) {
        if (shutdown) return;

        if (scalar == null) {
            throw new NullPointerException(strings[29]);
        }

        notifyEventObservers(scalar, type, data);

        synchronized (this) {
            if (type != AttributeValue.LIFECYCLE && type != AttributeValue.SYSTEM) {
                String eventKey = type.getV3Prefix() + buildEventKey(scalar, type, data);
                sessionTracker.recordEvent(eventKey, 1.0);
            }

            eventTracker.recordEvent(scalar, type, data);
            flusher.requestFlush();
        }
    }

    private static String buildEventKey(String scalar, AttributeValue type, Map<String, Object> data) {
        if (type == AttributeValue.INTERACTION || type == AttributeValue.NAVIGATION) {
            String key = "";

            if (data.containsKey(strings[3])) {
                key += data.get(strings[11]);
            }

            if (strings[12].equals(data.get(strings[7]))) {
                if (data.containsKey(strings[6])) {
                    if (key.length() > 0) {
                        key += strings[1];
                    }
                    key += data.get(strings[0]);
                }
            } else if (strings[13].equals(data.get(strings[15]))) {
                if (data.containsKey(strings[2])) {
                    if (key.length() > 0) {
                        key += strings[8];
                    }
                    key += data.get(strings[14]);
                }
            }

            if (data.containsKey(strings[5])) {
                if (key.length() > 0) {
                    key = key + strings[10] + data.get(strings[4]) + "";
                } else {
                    key += data.get(strings[9]);
                }
            }
            return key;
        } else {
            return scalar;
        }
    }

    public void trackEventWithProperties(String scalar, Map<String, Object> data) {
        if (shutdown) return;

        synchronized (this) {
            eventTracker.recordEventWithProperties(scalar, data);
            flusher.requestFlush();
        }
    }

    public void trackEventName(String scalar) {
        if (shutdown) return;

        Map<String, Object> tags = new HashMap<String, Object>();
        notifyEventObservers(scalar, AttributeValue.CUSTOM, tags);

        synchronized (this) {
            sessionTracker.recordEvent(scalar, 1.0);

            eventTracker.recordEvent(scalar, AttributeValue.CUSTOM, tags);
            flusher.requestFlush();
        }
    }

    // Public attribute APIs
    public void trackNumericAttribute (String scalar, double value)  {
        if (shutdown) return;

        synchronized (this) {
            sessionTracker.recordAttribute(scalar, value);

            Map<String, Object> tags = new HashMap<String, Object>();
            tags.put(strings[49], value);
            eventTracker.recordEvent(scalar, AttributeValue.CUSTOM, tags);

            notifyEventObservers(scalar, AttributeValue.CUSTOM, tags);

            flusher.requestFlush();
        }
    }

    public void sendPendingEvents() {
        if (shutdown) return;

        Map<String, Object> builtIn = null;
        Map<String, Object> custom = null;
        long currentSessionTime = 0;
        EventBatch events = null;
        List eventJson = null;
        List eventEvents = null;
        ConfigState2 snapshot = null;

        synchronized (this) {
            snapshot = stateSync.getCurrentState();
            if (snapshot == null) {
                Logger.trace(TAG, strings[17]);
                return;
            }
            events = sessionTracker.currentBatch();
            builtIn = attributeStore.getBuiltIn();
            custom = attributeStore.getCustom();
            currentSessionTime = sessionTracker.getSessionTime();
            eventEvents = eventTracker.getPendingEvents();
            eventJson = snapshot.getSpec().getEndpoints();
            if (eventJson == null || eventJson.size() == 0) {
                Logger.trace(TAG, strings[16]);
                return;
            }
        }

        HttpURLConnection conn = flusher.send(eventJson, snapshot, events, builtIn, custom, currentSessionTime,
                eventEvents, getSnapshotData());

        if (conn != null) {
            sessionTracker.markSent(events);
            eventTracker.markSent(eventEvents, conn);
        }
    }

    public synchronized void shutdown() {
        shutdown = true;
        eventTracker.stop();
        sessionTracker.stop();
        flusher.stop();
    }

    public synchronized List<ExperimentInfo> getExperiments() {
        if (shutdown) return new ArrayList<ExperimentInfo>();

        ConfigSnapshot snapshot = stateSync.getSnapshot();
        if (snapshot == null) {
            return new ArrayList<ExperimentInfo>();
        }

        return snapshot.getRules();
    }

    /** The view edits (experiment infos) of the current snapshot, for the view edit manager. */
    synchronized List<ExperimentInfo> getItems() {
        return getExperiments();
    }

    public synchronized ConfigState2 getCurrentSnapshot() {
        return stateSync.getCurrentState();
    }

    public synchronized void setAttribute(String key, Object value) {
        setAttributeOfType(AttributeType.USER, key, value);
    }

    public synchronized void setAttributeOfType(AttributeType type, String key, Object value) {
        setAttributes(type, new SingleEntryMap(this, key, value));
    }

    public synchronized void setAttributes(AttributeType type, Map<String, Object> attributes) {
        if (shutdown) return;

        if (attributeStore.update(type, attributes)) {
            ConfigState2 snapshot = stateSync.getCurrentState();
            if (snapshot != null && snapshot.getSpec() instanceof ExperimentSpec) {
                fetchExperiments(Collections.<String,Object>emptyMap(), Collections.<String,Object>emptyMap(),
                        new ProcessedTask(this));
            }
        }
    }

    public synchronized void removeAttribute(AttributeType type) {
        if (shutdown) return;

        attributeStore.clear(type);

        ConfigState2 snapshot = stateSync.getCurrentState();
        if (snapshot != null && snapshot.getSpec() instanceof ExperimentSpec) {
            fetchExperiments(Collections.<String,Object>emptyMap(), Collections.<String,Object>emptyMap(),
                    new DetachTask(this));
        }
    }

    private synchronized void initializeSdk() {
        if (StorageUtils.fetchResult(
                context,
                apptimizeContext) != null) {
            apptimizeContext.getReporter().report(EventType.DATA_RECOVERED);
        }
    }

    // Looks up the optional external analytics hooks by reflection
    private synchronized void initReflection() {
        try {
            Class<?> clazz = Class.forName(strings[20]);
            recordEventMethod = clazz.getDeclaredMethod(strings[23], String.class, Map.class);
            setParticipantsMethod = clazz.getDeclaredMethod(strings[21], String.class, String[].class);
            Logger.debug(TAG, strings[22]);
        } catch (ClassNotFoundException exception) {
            Logger.debug(TAG, strings[24]);
        } catch (NoSuchMethodException e) {
            Logger.warn(TAG, strings[19]);
        }
    }

    public synchronized void notifyExternalListeners(Experiment experiment) {
        if (recordEventMethod != null && setParticipantsMethod != null) {
            try {
                String eventName = strings[44];
                String testName = experiment.getName();
                String variantName = experiment.getVariantName();

                Map<String, Object> eventData = new HashMap<String, Object>();
                eventData.put(strings[43], experiment.getName());
                eventData.put(strings[48], experiment.getVariantName());
                eventData.put(strings[47], testName +
                        ""
                        + variantName);
                recordEventMethod.invoke(null, eventName, eventData);

                Map<String, ApptimizeTestInfo> testInfos = getTestInfo();
                List<String> participants = new ArrayList<String>();

                for (String testname : testInfos.keySet()) {
                    ApptimizeTestInfo testInfo = testInfos.get(testname);
                    if (testInfo.userHasParticipated()) {

                        participants.add(testInfo.getTestName() + ""
                                + testInfo.getEnrolledVariantName());
                    }
                    if (Event.flags != 0) break;
                }

                setParticipantsMethod.invoke(null, eventName, participants.toArray(new String[participants.size()]));
            } catch (IllegalAccessException exception) {
                Logger.warn(TAG, strings[46]);
            } catch (InvocationTargetException exception) {
                Logger.warn(TAG, strings[45]);
            }
        }
    }

    public synchronized Map<String, ApptimizeTestInfo> getTestInfo() {

        Map<String, ApptimizeTestInfo> testInfos = new HashMap<String, ApptimizeTestInfo>();
        ConfigState2 snapshot = stateSync.getCurrentState();
        if (snapshot == null) {
            return Collections.unmodifiableMap(testInfos);
        }

        BaseEvent config = snapshot.getSpec();
        if (!(config instanceof ExperimentSpec)) {
            return Collections.unmodifiableMap(testInfos);
        }

        ExperimentSpec snapshotData = (ExperimentSpec)config;
        ApptimizeTestInfo testInfo = null;
        Date exposureDate = null;

        Map<Long, Long> exposures = exposureStore.getExposures();

        for (long experimentId : getActiveIds()) {
            Experiment exp = snapshotData.findExperiment(experimentId);
            if (exp == null) {
                Logger.warn(TAG, strings[39] + experimentId + strings[40]);
                continue;
            }
            exposureDate = null;
            if (exposures.containsKey(experimentId)) {

                exposureDate = new Date(exposures.get(experimentId));
            }

            Date startDate = null;
            if (exp.getStartTime() != null) {
                startDate = new Date(exp.getStartTime().longValue());
            }
            testInfo = new ApptimizeTestInfo(exp.getName(), exp.getTestId(), exp.getVariantName(), experimentId,
                    startDate, exposureDate, exposureStore.getParticipation(experimentId));
            testInfos.put(exp.getName(), testInfo);
            if (Event.flags != 0) break;
        }
        return Collections.unmodifiableMap(testInfos);
    }

    public synchronized Map<Long, Map<String, Object>> getExperimentDetails() {

        Map<Long, Map<String, Object>> testInfos = new HashMap<Long, Map<String, Object>>();
        ConfigState2 snapshot = stateSync.getCurrentState();
        if (snapshot == null) {
            return Collections.unmodifiableMap(testInfos);
        }

        BaseEvent config = snapshot.getSpec();
        if (!(config instanceof ExperimentSpec)) {
            return Collections.unmodifiableMap(testInfos);
        }

        ExperimentSpec expSpec = (ExperimentSpec)config;

        Map<String, Object> testInfo = null;
        for (Experiment exp : expSpec.getExperiments()) {
            testInfo = new HashMap<String, Object>();
            testInfo.put(strings[31], exp.getVariantId());
            testInfo.put(strings[30], exp.getVariantName());
            testInfo.put(strings[33], exp.getTestId());
            testInfo.put(strings[32], exp.getName());
            testInfos.put(exp.getVariantId(), Collections.unmodifiableMap(testInfo));
            if (Event.flags != 0) break;
        }
        return Collections.unmodifiableMap(testInfos);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setRunListener(Apptimize.OnExperimentRunListener listener) {
        runListener = listener;
    }

    public void addProcessedListener(Apptimize.OnExperimentsProcessedListener listener) {
        processedListeners.add(listener);
    }

    public void removeProcessedListener(Apptimize.OnExperimentsProcessedListener listener) {
        processedListeners.remove(listener);
    }

    final synchronized Set<Long> getActiveIds() {
        return stateSync.getActiveKeys();
    }

    public synchronized UserProfile getUserProfile() {
        return userProfile;
    }

    public ConfigSnapshot getSnapshotData() {
        return stateSync.getSnapshot();
    }

    public synchronized Map<String, Object> getCustomAttributes() {
        return Collections.unmodifiableMap(attributeStore.getCustom());
    }

    public synchronized Map<String, Object> getAllAttributes() {
        return attributeStore.getAll();
    }

    public synchronized Map<String, Object> getAttributesByScope(AttributeScope scope) {
        return attributeStore.getByScope(scope);
    }

    public synchronized Map<String, Object> getAttributesByType(AttributeType type) {
        return attributeStore.getByType(type);
    }

    public synchronized Map<String, Boolean> getFlags() {
        return Collections.unmodifiableMap(flagStore.getFlags());
    }

    public synchronized Map<String, Set<String>> getTags() {
        return Collections.unmodifiableMap(tagStore.getTags());
    }

    public synchronized List<Map<String, Object>> getAttributeList() {
        return Collections.unmodifiableList(attributeSource.getEntries());
    }

    static void _refreshExperiments(ExperimentManager manager) {
        manager.refreshExperiments(Collections.<String,Object>emptyMap(), Collections.<String,Object>emptyMap());
    }

    static void _applySnapshot(ExperimentManager manager, boolean attributesChanged, EventBatch events) {
        manager.applySnapshot(attributesChanged, events);
    }

    static void _handleRefresh(ExperimentManager manager, boolean attributesChanged, EventBatch events) {
        manager.handleRefresh(attributesChanged, events);
    }

    static void _invokeRunListener(ExperimentManager manager, Experiment experiment, boolean isFirstExposure) {
        manager.invokeRunListener(experiment, isFirstExposure);
    }

    private static final String[] strings;
    // Each table entry is XOR-decoded with a five-value key cycle
    static {
        String[] strArray = new String[53];
        for (int n = 0; n < strArray.length; n++) {
            char[] cArray = "".toCharArray();
            for (int n4 = 0; n4 < cArray.length; n4++) {
                int n5;
                switch (n4 % 5) {
                    case 0:
                        n5 = 15;
                        break;
                    case 1:
                        n5 = 43;
                        break;
                    case 2:
                        n5 = 103;
                        break;
                    case 3:
                        n5 = 110;
                        break;
                    default:
                        n5 = 4;
                        break;
                }
                cArray[n4] = (char)(cArray[n4] ^ n5);
            }
            strArray[n] = new String(cArray).intern();
        }
        strings = strArray;
        TAG = ExperimentManager.class.getSimpleName();
    }
}
