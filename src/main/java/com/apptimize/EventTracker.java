package com.apptimize;

import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    private static final String TAG = EventTracker.class.getSimpleName();

    private static final long clockOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };

    private final ConfigSource configSource;
    private final AttributeStore attributeStore;
    private final EventStore configEventStore;
    private final TaskExecutor taskExecutor;
    final AppContext appContext;
    MethodInvoker applicationInBackground;
    private final EventBuffer buffer;

    private long sequence;
    private boolean batchMode = false;
    private volatile boolean stopped = false;
    private long lastTime;
    private int storedCount;
    private long startSequence;

    CountDownLatch readyLatch = new CountDownLatch(1);
    private Map<String, Object> lastConfig;

    public EventTracker(ConfigSource configSource,
                        AttributeStore attributeStore,
                        EventStore eventStore,
                        TrackerRegistry trackers,
                        AppContext appContext,
                        EventBuffer buffer,
                        TaskExecutor taskExecutor) {
        this.configSource = configSource;
        this.attributeStore = attributeStore;
        this.configEventStore = eventStore;
        sequence = 0;
        lastTime = 0;
        storedCount = 0;
        this.appContext = appContext;
        this.buffer = buffer;
        this.taskExecutor = taskExecutor;
        try {
            applicationInBackground = new ProxyBuilder(this).withMethod(STRINGS[13], EventTracker.class.getDeclaredMethod("", BaseBuilder.class, DispatchMode.class)).forSettings(appContext.getSettings());
        } catch (NoSuchMethodException ex) {
            Logger.debugWithThrowable(TAG, STRINGS[14], ex);
        }

        EventCursor cursor = configSource.getConfig().getCursor();
        try {
            JSONObject eventsJson = cursor.readObject();
            int storedCount = cursor.count();
            cursor.commit();

            if (eventsJson != null) {
                this.sequence = Flags.parseSequence(eventsJson);
                this.lastTime = Flags.parseTime(eventsJson);
                this.lastConfig = Collections.unmodifiableMap( new HashMap( Flags.parseMap(eventsJson) ) );
                this.storedCount = storedCount;
            }
        } catch (JSONException e) {
            Logger.debugWithThrowable(TAG, STRINGS[15], e);
        } finally {
            cursor.close();
        }

        startSequence = sequence;

        trackers.register(this);
    }

    // Reverses the XOR masking applied to the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public synchronized void stop() {
        stopped = true;
        buffer.stop();
    }

    public void reset() {
        readyLatch = new CountDownLatch(1);

        taskExecutor.execute(new ResetLatchTask(this));
    }

    public void markReady() {
        readyLatch.countDown();
    }

    private synchronized void handleRequest(BaseBuilder<?, ?> flagsBuilder, DispatchMode mode) {
        if (stopped)
            return;

        appContext.getSettings().verify();

        assignSequence(flagsBuilder);
        Flags encodedEvent = flagsBuilder.build();
        int type = encodedEvent.getType();

        if (sequence < encodedEvent.sequenceNumber) {
            Map<String, Object> stats = new HashMap<String, Object>();
            stats.put(STRINGS[26], STRINGS[23]);
            stats.put(STRINGS[20], startSequence);
            stats.put(STRINGS[24], sequence);
            stats.put(STRINGS[18], storedCount);
            stats.put(STRINGS[25], encodedEvent.sequenceNumber);
            appContext.getEventLog().record(ConfigKey.EVENT_STATS, stats);
            Logger.error(TAG, STRINGS[22] + stats);
        }

        // At the limit, a query event takes the place of this one unless it is of type 12
        if (storedCount == 1000 && type != 12) {
            encodedEvent = fetchEvent(storedCount);
        }

        if (storedCount > 1000) {
            Logger.warnTagged(TAG, STRINGS[19]);
            return;
        }

        verifyEvent(encodedEvent);
        buffer.add(encodedEvent);

        try {
            this.configEventStore.loadEvents(encodedEvent.toJson());
        } catch (JSONException ex) {
            Logger.infoWithThrowable(TAG, STRINGS[21], ex);
        }

        this.storedCount++;

        this.lastConfig = encodedEvent.getAttributes();

        if (mode == DispatchMode.IMMEDIATE) {
            buffer.flush();
        }
    }

    // Records a builder queued by an EntryAdder.
    static void addEntry(EventTracker tracker, BaseBuilder<?, ?> flagsBuilder, DispatchMode mode) {
        tracker.handleRequest(flagsBuilder, mode);
    }

    protected synchronized void queue(BaseBuilder<?, ?> flagsBuilder, DispatchMode mode) {
        Flags flags = flagsBuilder.build();
        batchMode = (flags.getType() == 14);
        DataCodec.checkSerializable(flagsBuilder);
        taskExecutor.execute(new EntryAdder(this, flagsBuilder, mode));
    }

    private synchronized void verifyEvent(Flags encodedEvent) {
        appContext.getSettings().verify();

        if (this.lastConfig != null) {
            if (!MapComparison.matches(encodedEvent.getAttributes(), this.lastConfig)) {
                if (!encodedEvent.getName().equals(STRINGS[16]) &&
                        encodedEvent.sequenceNumber != 1) {
                    Logger.trace(TAG, STRINGS[17]);
                }
            }
        }
    }

    protected synchronized void sendAttribute(String name, AttributeValue value, Map<String, Object> data) {
        this.enqueue(SetAttributeBuilder.create().withName(name).withValue(value).withData(data),
                DispatchMode.IMMEDIATE);
    }

    protected synchronized void sendMapEvent(String name, Map<String, Object> data) {
        this.enqueue(MapEventBuilder.create().withName(name).withData(data),
                DispatchMode.DEFERRED);
    }

    protected synchronized void sendTime(long time) {
        this.enqueue(TimeBuilder.create().withTime(time),
                DispatchMode.IMMEDIATE);
    }

    protected synchronized void sendPing() {
        this.enqueue(PingBuilder.create(),
                DispatchMode.DEFERRED);
    }

    protected synchronized void sync() {
        this.enqueue(SyncBuilder.create(),
                DispatchMode.IMMEDIATE);
    }

    protected synchronized void sendRemove(int tag, Set<Long> ids) {
        this.enqueue(RemoveBuilder.create().withTag(tag).withIds(ids),
                DispatchMode.IMMEDIATE);
    }

    private synchronized void recordTime(long time, long uptime) {
        if (stopped)
            return;

        RecordBuilder rec = RecordEvent.create();

        long expected = this.lastTime + 1;
        rec.setSequence(time);
        this.lastTime = time;
        rec.setElapsedTime(uptime);
        rec.setClockOffset(clockOffset);
        attachAttributes(rec);
        rec.setExpectedTime(expected).setActualTime(time);

        this.queue(rec, DispatchMode.DEFERRED);
    }

    private synchronized Flags fetchEvent(int size) {
        appContext.getSettings().verify();

        EventQuery absurdEvent = EventQueryBuilder.create();
        stamp(absurdEvent);
        assignSequence(absurdEvent);
        return absurdEvent.limit(size).build();
    }

    private synchronized Flags buildResponseEvent(List<JSONObject> events, HttpURLConnection conn) {
        appContext.getSettings().verify();

        long first = -1;
        try {
            first = Flags.parseSequence(events.get(0));
        } catch (JSONException e) {
            Logger.debugWithThrowable(TAG, STRINGS[8], e);
        }

        long last = -1;
        try {
            last = Flags.parseSequence(events.get(events.size() - 1));
        } catch (JSONException e) {
            Logger.debugWithThrowable(TAG, STRINGS[5], e);
        }

        long date = -1;
        String header = conn.getHeaderField(STRINGS[1]);
        if (header == null) {
            Logger.info(TAG, STRINGS[4]);
        } else {
            try {
                date = new SimpleDateFormat(STRINGS[10]).parse(header).getTime();
            } catch (ParseException e) {
                Logger.errorWithThrowable(TAG, STRINGS[12] + header, e);
                if (Flags.counter != 0) {
                    Logger.info(TAG, STRINGS[4]);
                }
            }
        }

        ResponseBuilder resp = ResponseEvent.create();
        stamp(resp);
        assignSequence(resp);
        Flags successEvent = resp.withDate(date).withFirst(first).withLast(last).build();

        if (last >= successEvent.sequenceNumber) {
            Map<String, Object> stats = new HashMap<String, Object>();
            stats.put(STRINGS[0], STRINGS[6]);
            stats.put(STRINGS[11], startSequence);
            stats.put(STRINGS[9], sequence);
            stats.put(STRINGS[3], storedCount);
            stats.put(STRINGS[7], successEvent.sequenceNumber);
            appContext.getEventLog().record(ConfigKey.EVENT_STATS, stats);
            Logger.error(TAG, STRINGS[2] + stats);
        }

        return successEvent;
    }


    protected synchronized void deleteEvents(Set<Long> ids) {

        List<AttributeEntry> snapshot = attributeStore.snapshot(ConfigKeys.all());
        this.enqueue(IdSetBuilder.create().withIds(ids).withKeys(snapshot),
                DispatchMode.IMMEDIATE);
    }

    protected synchronized void sendAttributes(List<AttributeEntry> list) {
        if (this.batchMode) {
            Logger.debug(TAG, STRINGS[30]);
            if (Flags.counter == 0)
                return;
        }

        this.enqueue(AttributeListBuilder.create().withAttributes(list),
                DispatchMode.DEFERRED);
    }

    protected synchronized void onAttributesChanged(List<AttributeEntry> atts) {
    }

    protected synchronized void enqueue(BaseBuilder<?, ?> flagsBuilder, DispatchMode mode) {
        if (stopped)
            return;
        stamp(flagsBuilder);
        queue(flagsBuilder, mode);
    }

    protected synchronized void dispatch(BaseBuilder<?, ?> flagsBuilder, DispatchMode mode) {
        if (stopped)
            return;
        stampTimes(flagsBuilder, flagsBuilder.getWallTime(), flagsBuilder.getElapsedTime());
        queue(flagsBuilder, mode);
    }

    private synchronized void stamp(BaseBuilder<?, ?> flagsBuilder) {
        stampTimes(flagsBuilder, System.currentTimeMillis(), SystemClock.elapsedRealtime());
    }

    private synchronized void stampTimes(BaseBuilder<?, ?> flagsBuilder, long time, long uptime) {
        assignTimes(flagsBuilder, time, uptime);
        attachAttributes(flagsBuilder);
    }

    private synchronized void assignTimes(BaseBuilder<?, ?> flagsBuilder, long time, long uptime) {
        //Inject a time record if we are way off from previous events - Milliseconds
        if (time <= this.lastTime - 60000L)
            recordTime(time, uptime);

        flagsBuilder.setWallTime(time);

        if (time <= this.lastTime) {
            // Sequence at next, then update next
            flagsBuilder.setSequence(this.lastTime + 1);
            this.lastTime++;
        } else {
            // Sequence and next are now the time we generated
            flagsBuilder.setSequence(time);
            this.lastTime = time;

            if (Flags.counter != 0) {
                flagsBuilder.setSequence(this.lastTime + 1);
                this.lastTime++;
            }
        }

        flagsBuilder.setElapsedTime(uptime);
        flagsBuilder.setClockOffset(clockOffset);
    }

    private synchronized void attachAttributes(BaseBuilder<?, ?> flagsBuilder) {
        List<AttributeEntry> values = attributeStore.snapshot(ConfigKeys.all());
        flagsBuilder.setAttributes(values);
    }

    private synchronized void assignSequence(BaseBuilder<?, ?> flagsBuilder) {
        flagsBuilder.setId(sequence + 1); //Maintain sequence number
        sequence++;
    }

    protected synchronized List<JSONObject> readAll() {
        appContext.getSettings().verify();
        buffer.flush();
        EventCursor cursor = configSource.getConfig().getCursor();
        List<JSONObject> events = new ArrayList<JSONObject>();
        try {
            events = cursor.readAll();
            cursor.commit();
        } finally {
            cursor.close();
        }
        return events;
    }

    protected synchronized boolean canUpload() {
        if (!appContext.getSettings().isEnabled()) {
            return false;
        }

        return countEvents() != 0;
    }

    protected synchronized int countEvents() {
        appContext.getSettings().verify();

        EventCursor cursor = configSource.getConfig().getCursor();
        int count = 0;
        try {
            count = cursor.count();
            cursor.commit();
        } finally {
            cursor.close();
        }

        // Include events still held in the buffer
        return count + buffer.size();
    }

    protected synchronized void handleUpload(List<JSONObject> events, HttpURLConnection conn) {
        int counter = Flags.counter;
        appContext.getSettings().verify();

        Flags successEvent = buildResponseEvent(events, conn);

        boolean success = false;
        BufferWriter writer = configSource.getConfig().getWriter();
        try {
            writer.write(events);

            int newStoredCount = writer.size() + buffer.size();
            if (newStoredCount + events.size() != storedCount) {
                Logger.warn(TAG, STRINGS[29] + newStoredCount + STRINGS[28] + events.size() + STRINGS[27] + storedCount);
            }

            if (newStoredCount == 1000) {
                successEvent = fetchEvent(newStoredCount);
            } else if (newStoredCount > 1000) {
                successEvent = null;
            }

            if (successEvent != null) {
                verifyEvent(successEvent);
                buffer.add(successEvent);
                lastConfig = successEvent.getAttributes();
            }

            buffer.flushTo(writer);
            writer.commit();

            success = true;
        } finally {
            writer.close();

            if (success) {
                buffer.clear();
            }

            storedCount = countEvents();
        }

        if (Logger.debugEnabled) {
            counter++;
            Flags.counter = counter;
        }
    }

    // Entry points of the experiment manager

    /** Records an event of the given kind; an event without a name is logged and dropped. */
    public void recordEvent(String name, AttributeValue type, Map<String, Object> data) {
        if (name == null || name.length() == 0) {
            Logger.warnTagged(TAG, "Event name is empty, event dropped");
            return;
        }
        sendAttribute(name, type, data == null ? new HashMap<String, Object>() : data);
    }

    /** Records a custom event with its properties; an event without a name is logged and dropped. */
    public void recordEventWithProperties(String name, Map<String, Object> data) {
        if (name == null || name.length() == 0) {
            Logger.warnTagged(TAG, "Event name is empty, event dropped");
            return;
        }
        sendMapEvent(name, data == null ? new HashMap<String, Object>() : data);
    }

    /** Records that the user took part in an experiment. */
    public void recordExperimentStart(long experimentId) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("experimentId", experimentId);
        sendAttribute("apptimize_experiment_start", AttributeValue.SYSTEM, data);
    }

    public void setActiveExperiments(Set<Long> ids) {
        resetActiveExperiments(-1, ids);
    }

    /** Records the experiments the user is in, with the snapshot revision they came from (-1: none). */
    public void resetActiveExperiments(int revision, Set<Long> ids) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("experimentIds", ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids));
        data.put("revision", revision);
        sendMapEvent("apptimize_active_experiments", data);
    }

    public void addEntries(List<AttributeEntry> attributes) {
        sendAttributes(attributes);
    }

    public synchronized void removeEntries(List<AttributeEntry> attributes) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("removed", true);
        this.enqueue(AttributeListBuilder.create().withAttributes(attributes).withData(data),
                DispatchMode.DEFERRED);
    }

    public boolean hasPendingEvents() {
        return canUpload();
    }

    /** The stored events not yet acknowledged by the server, oldest first. */
    public List<JSONObject> getPendingEvents() {
        return readAll();
    }

    /** Drops the events the server accepted; on a failed answer they stay stored for the next upload. */
    @SuppressWarnings("unchecked")
    public void markSent(List events, HttpURLConnection conn) {
        if (events == null || events.isEmpty() || conn == null) {
            return;
        }
        int code;
        try {
            code = conn.getResponseCode();
        } catch (java.io.IOException e) {
            Logger.warnWithThrowable(TAG, "", e);
            return;
        }
        if (code >= 200 && code < 300) {
            handleUpload((List<JSONObject>) events, conn);
        }
    }

}
