package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Adler32;

import org.json.JSONException;

/**
 * Keeps the configuration applied in the app in step with a remote state and a local preview state,
 * and reports the active state to a sync client.
 */
public class StateSyncManager implements EventSink  {

    static final String logTag = StateSyncManager.class.getSimpleName();

    private static final String[] STRINGS;

    static {
        // encoded literals, each decoded with a rotating XOR mask
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    // injected
    private final String apiKey;
    private final String deviceId;

    private final StoreWriter store;
    private final FlagStore flagStore;
    private final List<Consumer> subscribers;
    private final ExperimentManager applier;
    private EventSource source;
    private HashSource hashSource;

    private final Config context;

    // State of the config currently applied in the app:
    // the local state or the remote state
    ConfigStore currentState;

    // Remote state
    private final ConfigStore remoteState;

    // Local state
    private final ConfigStore localState;

    // Current state of currently applied config
    private ConfigSnapshot snapshot;

    // Interactive config synchronization
    private SyncClient sender;

    // Update listeners
    List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    // number of commit attempts while the local state is active (2 restores the remote state)
    private int attempts = 0;

    /** For callers holding the core context under its base type (the context setup builds is a {@link Config}). */
    public StateSyncManager(ConfigStore remoteStore,
                            EventSource remoteSource,
                            EventSource localSource,
                            List<Consumer> subscribers,
                            ExperimentManager applier,
                            StoreWriter store,
                            FlagStore flagStore,
                            String apiKey,
                            String deviceId,
                            AppContext context,
                            HashSource hashSource) {
        this(remoteStore, remoteSource, localSource, subscribers, applier, store, flagStore, apiKey, deviceId,
                (Config) context, hashSource);
    }

    public StateSyncManager(ConfigStore remoteStore,
                            EventSource remoteSource,
                            EventSource localSource,
                            List<Consumer> subscribers,
                            ExperimentManager applier,
                            StoreWriter store,
                            FlagStore flagStore,
                            String apiKey,
                            String deviceId,
                            Config context,
                            HashSource hashSource) {
        this.currentState = remoteStore;
        this.remoteState = remoteStore;
        this.source = remoteSource;

        this.subscribers = subscribers;
        this.applier = applier;
        this.store = store;
        this.flagStore = flagStore;
        this.apiKey = apiKey;
        this.deviceId = deviceId;
        this.context = context;
        this.hashSource = hashSource;

        Logger.info(logTag, STRINGS[3]);

        this.localState = new ConfigStore(localSource, context, true);
        if (this.localState.getState() != null) {
            this.currentState = localState;
            localState.release();
        }

        try {
            this.sender = new RequestBuilder(this)
                .register(STRINGS[5], StateSyncManager.class.getDeclaredMethod(
                    "", Map.class, Map.class, Map.class, Map.class, Set.class, Set.class, List.class))
                .register(STRINGS[6], StateSyncManager.class.getDeclaredMethod(
                    ""))
                .register(STRINGS[4], StateSyncManager.class.getDeclaredMethod(
                    "", Map.class))
                .build(context.getSyncSettings());
        } catch (NoSuchMethodException e) {
            Logger.errorWithThrowable(logTag, STRINGS[2], e);
        }
    }

    /**
     * Returns adler32 checksum of active state
     */
    @Override
    public synchronized long checksum() {
        Adler32 checksum = new Adler32();
        Set<Long> ids = new HashSet<>();
        Set<String> keys = new HashSet<>();
        if (snapshot != null) {
            ids = snapshot.getIds();
            keys = snapshot.getNames();
        }
        Encoder.updateChecksum(checksum, Encoder.checksum(ids));
        Encoder.updateChecksum(checksum, Encoder.checksum(keys));
        return checksum.getValue();
    }

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void onResume() {}

    /**
     * Processes the remote configuration, or records it in the remote state while the local state is active
     */
    public synchronized void enqueueEvent(ExperimentSpec spec,
                                          String startReason,
                                          String hash,
                                          EventBatch batch,
                                          Set<Long> ids,
                                          ConfigState targetingState) {

        if (!isDirty()) {
            enqueueOrSend(spec, startReason, hash, false, batch, ids, targetingState);
        } else {
            // record in storage
            ConfigState2 event =
                new ConfigState2(deviceId, startReason, hash, context.getSession().currentTime(), spec, ids);
            remoteState.add(event);
        }
    }

    /**
     * Applies the current config and notifies subscribers before running logic
     * @param logic logic to execute
     */
    public synchronized void fetchThenRun(EventBatch parentBatch,
                                          Set<Long> parentIds,
                                          ConfigState parentState,
                                          Runnable logic) {
        ConfigState2 current = currentState.getState();
        final ConfigSpec spec;
        if (current != null) {
            spec = current.getSpec();
            if (spec instanceof ExperimentSpec) {

                // apply fed in recipe
                dispatchListeners(spec, new ApplyTask2(
                    this, spec, parentBatch, current, parentIds, parentState, logic));

            } else {
                snapshot = SnapshotFactory.create(this.source.getConfig(), this.context);
                dispatchListeners(spec, new CompletionNotifier(this, logic));
            }
        } else {
            Logger.debugTagged(logTag, STRINGS[11]);
            logic.run();
        }
    }

    /**
     * Applies the event unless the active state has a newer revision
     */
    synchronized void applyIfNewer(ConfigSpec spec,
                                           EventBatch batch,
                                           ConfigState2 recipe,
                                           Set<Long> ids,
                                           ConfigState targetingState) {
        ConfigState2 active = peekState();
        boolean valid = active == null || active.getSpec().getRevision() <= spec.getRevision();
        if (valid) {
            processEvent((ExperimentSpec)spec, batch, recipe, ids, targetingState);
        } else {
            // discard
        }
    }

    private static Runnable createNotifier(ConfigSpec spec,
                                           ListenerList<Consumer> consumers,
                                           final Runnable continuation) {
        return new PreprocessTask2(consumers, continuation, spec);
    }

    static Runnable createDispatcher(ConfigSpec spec,
                                     ListenerList<Consumer> consumers,
                                     final Runnable continuation) {
        return new PreprocessTask(consumers, continuation, (BaseEvent) spec);
    }

    private void notifyListeners(ConfigSpec spec, final Runnable continuation) {
        ListenerList<Consumer> consumers = ListenerList.wrap(this.subscribers);
        createNotifier(spec, consumers, continuation).run();
    }

    private void dispatchListeners(ConfigSpec spec, final Runnable continuation) {
        ListenerList<Consumer> consumers = ListenerList.wrap(this.subscribers);
        createDispatcher(spec, consumers, continuation).run();
    }

    void tryCommit() {
        if (this.context.getSyncSettings().isEnabled()) {
            if (isDirty()) {
                attempts++;
                if (attempts == 2) {
                    restoreRemote();
                } else if (attempts == 1) {
                    this.currentState.release();
                }
            }
        }
    }

    /**
     * Enables the config in progress and continues
     */
    public void commitEvent(ExperimentSpec spec) {

        synchronized (this) {
            // set committed state
            attempts = 0;
            Logger.info(logTag, STRINGS[10]);
            this.currentState = this.localState;
            this.currentState.release();
            this.currentState.activate();
        }

        this.applier.trackEventAsync(spec, "", null, true);
        try {
            this.sender.send(STRINGS[9], checksum(), JsonUtils.toMap(spec.toJson()));
        } catch (JSONException e) {
            Logger.warnWithThrowable(logTag, STRINGS[8], e);
            this.context.getEvents().report(EventType.EXCEPTION, e);
        }
    }

    /**
     * Deactivates the config in progress and resets to remote
     */
    public void restoreRemote() {
        ConfigSpec spec = null;
        ConfigState2 active;

        synchronized (this) {
            this.currentState.release();
            this.currentState = this.remoteState;
            active = this.currentState.getState();
            if (active != null) {
                spec = active.getSpec();
            }
        }

        if (spec instanceof ExperimentSpec) {
            this.applier.trackEventAsync((ExperimentSpec)spec, active.getStartReason(), active.getHash(), true);
        }
        this.sender.send(STRINGS[15], checksum(), new Object[]{null});
    }

    /**
     * Applies a preview configuration given as a map, or restores the remote state when the map is null
     * @param payload signal payload
     */
    public void applyRemoteMap(Map<Object, Object> payload) {
        ExperimentSpec recipe = null;
        if (payload == null) {
            restoreRemote();
        } else {
            try {
                recipe = ExperimentSpec.fromJson(JsonUtils.toJson(payload), this.context);
            } catch (JSONException e) {
                Logger.warnWithThrowable(logTag, STRINGS[7], e);
                this.context.getEvents().report(EventType.EXCEPTION, e);
            }

            if (recipe != null) {
                commitEvent(recipe);
            }
        }
    }

    /**
     * Processes the recipe, or records it in the current state when it matches the current one
     */
    synchronized void enqueueOrSend(ExperimentSpec recipe,
                                    String parentHash,
                                    String parentId,
                                    boolean isCached,
                                    EventBatch inputBatch,
                                    Set<Long> startIds,
                                    ConfigState origin) {

        ConfigState2 current = this.currentState.getState();
        ConfigState2 event =
            new ConfigState2(this.deviceId, parentHash, parentId,
                             this.context.getSession().currentTime(), recipe, startIds);

        if (isCached || isStale(current, event)) {
            int revision = recipe.getRevision();
            notifyListeners(recipe, new FilterUpdateTask(
                this, revision, event, recipe, inputBatch, startIds, origin));
        } else {
            this.currentState.add(event);
        }
    }

    // converts object graph to JSON
    private static Map<String,Map<Object,Object>> toJsonMap(Map<String,Variant> variants) throws JSONException {
        Map<String,Map<Object,Object>> map = new HashMap<>();
        for (Map.Entry<String,Variant> entry : variants.entrySet()) {
            map.put(entry.getKey(), JsonUtils.toMap(entry.getValue().getValues()));
        }
        return map;
    }

    // converts JSON to object graph
    private Map<String,Variant> fromJsonMap(Map<String,Map<Object,Object>> json) throws JSONException {
        Map<String,Variant> map = new HashMap<>();
        for (Map.Entry<String,Map<Object,Object>> entry : json.entrySet()) {
            try {
                Variant action = (Variant) Action.fromMap(
                    JsonUtils.toJson(entry.getValue()), this.context);
                map.put(entry.getKey(), action);
            } catch (ClassCastException e) {
                throw new JSONException(e.getMessage());
            }
        }
        return map;
    }

    // updates local snapshot from the preview state
    private synchronized void restoreSnapshot(Map<Object,Object> experimentSpec,
                                              Map<String,Map<Object,Object>> actions,
                                              Map<String,Map<Object,Object>> activeActions,
                                              Map<String,Long> activeRecipeIds,
                                              Set<Long> activeRecipeCombinationIds,
                                              Set<String> participatingExperimentNames,
                                              List<Object> experimentInfos) {
        try {
            ConfigState2 experimentSpecConfig = ConfigState2.fromJson(
                JsonUtils.toJson(experimentSpec), this.context);
            Map<String,Variant> actionsConfig = fromJsonMap(actions);
            Map<String,Variant> activeActionsConfig = fromJsonMap(activeActions);
            List<ExperimentInfo> experimentInfosConfig = ExperimentInfo.fromJsonArray(
                JsonUtils.toJsonArray(experimentInfos));
            this.snapshot = new ConfigSnapshot(experimentSpecConfig, actionsConfig,
                                               activeActionsConfig, activeRecipeIds, activeRecipeCombinationIds,
                                               participatingExperimentNames, experimentInfosConfig);
        } catch (JSONException e) {
            Logger.warnWithThrowable(logTag, STRINGS[12], e);
            this.context.getEvents().report(EventType.EXCEPTION, e);
        } catch (EvaluationException e) {
            Logger.warnWithThrowable(logTag, STRINGS[13], e);
            this.context.getEvents().report(EventType.EXCEPTION, e);
        }
    }

    // saves recipe state changes and sends them to the sync client
    private synchronized void saveSnapshot(ConfigState2 event,
                                           Map<String,Variant> actions,
                                           Map<String,Variant> activeActions,
                                           Map<String,Long> activeRecipeIds,
                                           Set<Long> activeRecipeCombinationIds,
                                           Set<String> participatingExperimentNames,
                                           List<ExperimentInfo> experimentInfos) {
        this.snapshot = new ConfigSnapshot(event, actions, activeActions,
                                           activeRecipeIds, activeRecipeCombinationIds,
                                           participatingExperimentNames, experimentInfos);
        try {
            this.sender.send(STRINGS[1], checksum(),
                             JsonUtils.toMap(event.toJson()),
                             toJsonMap(actions),
                             toJsonMap(activeActions),
                             activeRecipeIds,
                             activeRecipeCombinationIds,
                             participatingExperimentNames,
                             JsonUtils.toList(ExperimentInfo.toJsonList(experimentInfos)));
        } catch (JSONException e) {
            Logger.warnWithThrowable(logTag, STRINGS[0], e);
            this.context.getEvents().report(EventType.EXCEPTION, e);
        }
    }

    synchronized void processEvent(ExperimentSpec recipe,
                                           EventBatch inputBatch,
                                           ConfigState2 event,
                                           Set<Long> startIds,
                                           ConfigState origin) {
        List<Object> requests = new ArrayList<>(inputBatch.getItems());
        Map<Long,Reference> requestIndex = inputBatch.getIndex();

        // create filters
        this.flagStore.applyFilters(recipe.getFilters(), origin);
        ConfigState targetingState = origin.withFlags(this.flagStore.getFlagValues())
            .withGroups(this.hashSource.getHash())
            .withRevision(recipe.getRevision());

        Map<String, Variant> actions = new HashMap<>();
        Map<String, Variant> activeActions = new HashMap<>();
        Map<String, Long> activeRecipeIds = new HashMap<>();
        Map<Long, Reference> events = new HashMap<>();
        Set<Long> activeRecipeCombinationEventIds = new HashSet<>();
        List<ExperimentInfo> experimentInfos = new ArrayList<>();

        IdSource generator = IdSource.create();

        boolean excluded = !allMatch(recipe.getTargetingRules(), targetingState);

        if (startIds.isEmpty()) {
            this.buildFilters(recipe, activeActions, activeRecipeIds, experimentInfos,
                    targetingState, this.context);
        }

        Set<String> filterResults = collectKeys(recipe, startIds, targetingState);

        buildEvents(recipe, requestIndex, events, actions,
                activeRecipeCombinationEventIds, activeRecipeIds,
                experimentInfos, generator, startIds,
                targetingState, this.apiKey, this.context);

        for (final RuleItem item : recipe.getEvents()) {
            boolean matches = anyMatch(item.getAnyRules(), targetingState) ||
                (allMatch(item.getAllRules(), targetingState) && !excluded);

            if (matches) {
                experimentInfos.add(item.getTarget());
            }
        }

        // requests without a built event are carried over
        for (Map.Entry<Long,Reference> entry : requestIndex.entrySet()) {
            if (!events.containsKey(entry.getKey())) {
                requests.add(entry.getValue());
            }
        }

        this.store.write(generator.getIds());

        saveSnapshot(event, actions, activeActions,
                     activeRecipeIds, activeRecipeCombinationEventIds,
                     filterResults, experimentInfos);
        publish(new EventBatch(events, requests, -1L));

        // log current state
        Logger.verboseTagged(logTag, STRINGS[16] + filterResults);
        Logger.infoTagged(logTag, STRINGS[17]);
    }

    // true if any rule evaluates to true
    private static boolean anyMatch(final List<TargetingRule> targetingRules,
                                    final ConfigState configState) {
        boolean result = false;
        for (TargetingRule rule : targetingRules) {
            Boolean match = rule.evaluate(configState);
            if (match != null && match) {
                result = true;
                break;
            }
        }
        return result;
    }

    // true if every rule evaluates to true; a null list matches
    private static boolean allMatch(final List<TargetingRule> targetingRules,
                                    final ConfigState configState) {
        boolean result = true;
        if (targetingRules == null) {
            return true;
        }
        for (TargetingRule rule : targetingRules) {
            Boolean match = rule.evaluate(configState);
            if (!(match != null && match)) {
                result = false;
                break;
            }
        }
        return result;
    }

    private static Set<String> collectKeys(ExperimentSpec recipe,
                                           Set<Long> startIds,
                                           ConfigState origin) {

        KeyCollector strategy = new KeyCollector();
        KeySetFilter keyFilter = new KeySetFilter(startIds);
        strategy.setKeyFilter(keyFilter);
        ContextWrapper context = new ContextWrapper(origin);
        strategy.setContext(context);

        EventVisitor visitor = new EventVisitor(strategy);
        visitor.addKeyFilter(keyFilter);
        visitor.addContext(context);

        recipe.accept(visitor);
        return strategy.getItems();
    }

    private static void buildEvents(ExperimentSpec recipe,
                                    Map<Long, Reference> requestIndex,
                                    Map<Long, Reference> events,
                                    Map<String, Variant> actions,
                                    Set<Long> activeRecipeCombinationEventIds,
                                    Map<String, Long> activeRecipeIds,
                                    List<ExperimentInfo> experimentInfos,
                                    IdSource generator,
                                    Set<Long> startIds,
                                    ConfigState origin,
                                    String apiKey,
                                    Config context) {

        ItemMapper mapper = new ItemMapper(requestIndex, events,
                activeRecipeCombinationEventIds, actions,
                activeRecipeIds, experimentInfos, context);
        ResultCollector collector = new ResultCollector(null);

        CounterHandler counter = new CounterHandler(generator);
        Pipeline pipeline = new Pipeline(collector, new Pipeline(mapper, counter));

        ContextWrapper context1 = new ContextWrapper(origin);
        Tracker tracker = new Tracker();

        Aggregator aggregator = new Aggregator();

        KeySetFilter keyFilter = new KeySetFilter(startIds);

        Accumulator accumulator = new Accumulator();

        Processor processor = new Processor(apiKey, pipeline);
        processor.addStage(context1);
        processor.addStage(keyFilter);
        processor.addStage(tracker);
        processor.addStage(aggregator);
        processor.addStage(accumulator);

        aggregator.setWriter(tracker);
        aggregator.setContext(context1);
        aggregator.setKeyFilter(keyFilter);
        tracker.setOptimizer(processor);
        collector.setContext(context1);
        collector.setKeyFilter(keyFilter);
        collector.setAggregator(aggregator);
        counter.setAggregator(aggregator);
        mapper.setAccumulator(accumulator);
        mapper.setAggregator(aggregator);

        recipe.accept(processor);
    }

    private static void buildFilters(ExperimentSpec recipe,
                                     Map<String,Variant> activeActions,
                                     Map<String,Long> activeRecipeIds,
                                     List<ExperimentInfo> experimentInfos,
                                     ConfigState targetingState,
                                     Config context) {
        FieldMapper mapper = new FieldMapper(
            activeActions, activeRecipeIds, experimentInfos, context);
        SummaryBuilder summaryBuilder = new SummaryBuilder();
        mapper.setCache(summaryBuilder);

        ContextWrapper configState = new ContextWrapper(targetingState);
        mapper.setContext(configState);

        Pipeline2 pipeline
            = new Pipeline2(mapper)
            .addStage(configState)
            .addStage(summaryBuilder);

        recipe.accept(pipeline);
    }

    /**
     * Returns true when the incoming state differs from the current one and should be processed.
     * @param current current recipe
     * @param incoming incoming recipe
     */
    private static boolean isStale(ConfigState2 current, ConfigState2 incoming) {
        if (current == null) return true;
        if (incoming.getSpec().getRevision() >
            current.getSpec().getRevision()) return true;
        if (!(current.getSpec() instanceof ExperimentSpec)) return true;
        if (!incoming.getStartReason().equals(current.getStartReason())) return true;
        return !incoming.getDeviceId().equals(current.getDeviceId());
    }

    public synchronized void addListener(ChangeListener listener) {
        this.listeners.add(listener);
    }

    /** Registers the listener told when the snapshot changes. */
    public void setSnapshotListener(ChangeListener listener) {
        addListener(listener);
    }

    /** Applies the current config with the given targeting input, then runs the callback. */
    public void sync(EventBatch batch, Set<Long> ids, ConfigState targetingState, Runnable callback) {
        fetchThenRun(batch, ids, targetingState, callback);
    }

    /** Processes the config; a tracked (forced) one is applied even when it is not newer. */
    public void trackExperimentEvent(ExperimentSpec spec, String startReason, String hash, boolean track,
                                     EventBatch batch, Set<Long> ids, ConfigState targetingState) {
        enqueueOrSend(spec, startReason, hash, track, batch, ids, targetingState);
    }

    /** Processes the config, or records it while the local state is active. */
    public void trackEvent(ExperimentSpec spec, String startReason, String hash,
                           EventBatch batch, Set<Long> ids, ConfigState targetingState) {
        enqueueEvent(spec, startReason, hash, batch, ids, targetingState);
    }

    /**
     * Applies a config given directly (e.g. one pushed over the live connection), or restores the remote state when null
     */
    public void applyConfig(ExperimentSpec config) {
        if (config == null) {
            restoreRemote();
        } else {
            commitEvent(config);
        }
    }

    /**
     * Returns the config state currently applied in the app, or null
     */
    public ConfigState2 getCurrentState() {
        return peekState();
    }

    /**
     * Called when no request is pending: counts a commit attempt of the local state
     */
    public synchronized void onIdle() {
        tryCommit();
    }

    /**
     * Applies the current config again, or just notifies the listeners when it is not an experiment spec
     */
    public void refresh() {
        ConfigState2 active = peekState();
        if (active != null && active.getSpec() instanceof ExperimentSpec) {
            this.applier.trackEventAsync((ExperimentSpec) active.getSpec(), active.getStartReason(), active.getHash(), true);
        } else {
            subscribeToEvents();
        }
    }

    // publishes the event batch
    private synchronized void publish(final EventBatch batch) {
        this.context.getSession().post(Lane.BACKGROUND, new PublishTask(this, batch));

        // report state to sync controller
        this.sender.send(STRINGS[14], checksum());
    }

    // enqueues event subscription task
    private synchronized void subscribeToEvents() {
        this.context.getSession().post(Lane.BACKGROUND, new SubscribeTask(this));
    }

    // indicates whether config in progress is active
    final synchronized boolean isDirty() {
        return this.currentState != this.remoteState;
    }

    // returns current config
    public synchronized ConfigState2 peekState() {
        return this.currentState.getState();
    }

    /**
     * Returns the ids of the current snapshot, or an empty set
     */
    public synchronized Set<Long> getActiveKeys() {
        if (snapshot != null) {
            return snapshot.getIds();
        }
        return Collections.emptySet();
    }

    /**
     * Returns current config state
     */
    public synchronized ConfigSnapshot getSnapshot() {
        return snapshot;
    }
}
