package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class ExperimentManager2 implements EventTracker2 {
    static final String TAG = ExperimentManager2.class.getSimpleName();
    final ExecutorService executor;

    private final DataLoader dataLoader;
    private SyncClient reporter;

    final Flags analytics;
    final StorageProvider storage;
    private final ForcedVariantState handler;
    VariantsListener listener;
    private final AppContext config;
    // Forced variants; replaced by an unmodifiable copy on every change.
    Map<String, Set<String>> forcedVariants = Collections.emptyMap();
    // Told (on the executor) whenever the forced variants change.
    private final List<Runnable> syncListeners = new ArrayList<Runnable>();

    private static final String[] keys = {
        unmask(""), unmask(""), unmask(""), unmask("")
    };

    // Reverses the XOR masking applied to the stored strings.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public ExperimentManager2(ConfigSource source, AppContext config,
                              StorageProvider storage, Flags analytics, ExecutorService executor) {
        dataLoader = new DataLoader(this, source, config);
        this.storage = storage;
        handler = new ForcedVariantState(this);
        this.config = config;
        this.executor = executor;
        this.analytics = analytics;
        dataLoader.addListener(
                DataLoader.DEFAULT_KEY,
                new LoadCallback(this)
        );
        try {
            reporter = new RequestBuilder(this)
                    .withHandler(
                        keys[3],
                        ExperimentManager2.class.getDeclaredMethod("", Map.class)
                    ).build(config.getSettings());
        } catch (NoSuchMethodException e) {
            Logger.severe(TAG, keys[2], e);
        }
        refresh();
    }

    public StateProvider getHandlerState() {
        return handler;
    }

    public synchronized void setListener(VariantsListener listener) {
        this.listener = listener;
    }


    @Override
    public synchronized long getChecksum() {
        return DataCodec.mapChecksum(forcedVariants);
    }

    @Override
    public synchronized void refresh() {
        dataLoader.refresh();
    }

    @Override
    public void flush() {
        dataLoader.flush();
    }

    @Override
    public void report() {
        reporter.sendChecksum(getChecksum());
    }

    private synchronized void storeForcedVariants(Map<String, Set<String>> next) {
        forcedVariants = Collections.unmodifiableMap(
                new HashMap<String, Set<String>>(next)
        );
        reporter.send(keys[0], getChecksum(), new Object[]{forcedVariants});
        notifySyncListeners();
    }

    public synchronized void addSyncListener(Runnable listener) {
        syncListeners.add(listener);
    }

    private synchronized void notifySyncListeners() {
        for (Runnable listener : syncListeners) {
            if (executor != null) {
                executor.execute(listener);
            } else {
                listener.run();
            }
        }
    }

    // Forgets the forced variants of experiments that are no longer running.
    void onConfigLoaded(Set<String> running) {
        retainVariants(running);
    }

    public Consumer getConsumer() {
        return handler;
    }

    public HashSource getStore() {
        return newDetails();
    }

    public Map<String, Set<String>> getTags() {
        return getForcedVariants();
    }

    public synchronized void forceVariant(String experimentId, Set<String> variants) {
        Map<String, Set<String>> next = new HashMap<String, Set<String>>(forcedVariants);
        next.put(experimentId, variants);
        storeForcedVariants(next);
    }

    private synchronized void retainVariants(Set<String> running) {
        Map<String, Set<String>> forced = new HashMap<String, Set<String>>(forcedVariants);
        forced.keySet().retainAll(running);
        storeForcedVariants(forced);
    }

    public synchronized Map<String, Set<String>> getForcedVariants() {
        return forcedVariants;
    }

    public HashSource newDetails() {
        return new HashSource(this);
    }

    static Set<String> evaluate(ExperimentSpec exp, ConfigState state) {
        try {
            VariantCollector traversal = new VariantCollector(state);
            if (exp.accept(new CollectorVisitor(traversal))) {
                throw new ConfigException(keys[1]);
            }
            return traversal.getVariants();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
