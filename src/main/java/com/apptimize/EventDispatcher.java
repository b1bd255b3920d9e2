package com.apptimize;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher
{

    static final String tag;

    final SocketClient transport;
    final String appKey;
    final String sessionId;
    final String userKey;
    ResultHandler handler;
    Config listener;
    private final StateTracker state;
    private final ExperimentManager config;
    private final RingBuffer<JSONObject> pending;
    private boolean paused;
    private boolean ready;
    private boolean suspended;
    private boolean stopped;

    // Stays 0, so each handler returns once it has handled its message
    public static int instanceCount = 0;

    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        for (int n = 0; n < encoded.length; n++) {
            encoded[n] = decode(encoded[n]);
        }
        STRINGS = encoded;
        tag = EventDispatcher.class.getSimpleName();
    }

    // Strings are stored XOR-masked with a repeating five-step mask
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

    public EventDispatcher(
            String appKey,
            String sessionId,
            String userKey,
            SocketClient transport,
            ExperimentManager config,
            StateTracker state,
            Config listener,
            boolean suspended) {
        pending = new RingBuffer<JSONObject>(10);
        paused = false;
        ready = true;
        stopped = false;
        this.appKey = appKey;
        this.sessionId = sessionId;
        this.userKey = userKey;
        this.transport = transport;
        this.config = config;
        this.state = state;
        this.listener = listener;
        this.suspended = suspended;
        config.registerSessionObserver(new SessionObserver());
    }

    public synchronized void start()
    {
        boolean start = !stopped && !suspended && !ready;
        transport.setListener(new SyncTask(), start);
    }

    private synchronized void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    private synchronized boolean getPaused()
    {
        return this.paused;
    }

    public void register(final ResultCallback callback)
    {
        callback.onResult(new UpdateTask());
    }

    public void setHandler(ResultHandler handler) {
        this.handler = handler;
    }

    synchronized void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            flush();
            if (instanceCount == 0) return;
        }
        tryFlush();
    }

    public synchronized void setSuspended(final boolean suspended)
    {
        if (this.suspended == suspended)
        {
            return;
        }
        this.suspended = suspended;
        if (suspended)
        {
            flush();
            if (instanceCount == 0) return;
        }
        tryFlush();
    }

    public synchronized void stop()
    {
        this.stopped = true;
        flush();
    }

    private void flush()
    {
        transport.shutdown();
    }

    private synchronized void tryFlush() {
        if (stopped || suspended || ready) {
            return;
        }
        transport.connect();
    }

    public void handleMessage(JSONObject message, Config lis) {
        String type = message.optString(STRINGS[35]);

        if (type == null) {
            Logger.error(tag, STRINGS[59]);
            transport.close();
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[30])) {
            config.refreshNow();
            if (handler == null) return;
            handler.onFinish();
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[48])) {
            handleLog(message);
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[43])) {
            rejectUnsupported(message);
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[56])) {
            refresh();
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[42])) {
            return;
        }

        if (type.equals(STRINGS[51])) {
            state.update();
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[60])) {
            if (handler == null) {
                Logger.info(tag, STRINGS[55]);
                if (instanceCount == 0) return;
            }
            handler.onCreate(message);
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[34])) {
            if (handler == null) {
                Logger.info(tag, STRINGS[33]);
                if (instanceCount == 0) return;
            }
            handler.onUpdate(message);
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[41])) {
            if (handler == null) {
                Logger.info(tag, STRINGS[38]);
                if (instanceCount == 0) return;
            }
            handler.onReceive(message);
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[52])) {
            if (handler == null) {
                Logger.info(tag, STRINGS[45]);
                if (instanceCount == 0) return;
            }
            handler.onResume(message);
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[36])) {
            if (handler == null) {
                Logger.info(tag, STRINGS[40]);
                if (instanceCount == 0) return;
            }
            handler.onError(message);
            handler.onFinish();
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[47])) {
            setPaused(true);
            ConnectionState.markReady();
            flushPending();
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[57])) {
            if (handler == null) {
                Logger.info(tag, STRINGS[50]);
                if (instanceCount == 0) return;
            }
            handler.onComplete(message);
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[49])) {
            try {
                ExperimentSpec spec = ExperimentSpec.fromJson(message.getJSONObject(STRINGS[62]), lis);
                config.applyConfig(spec);
                sendSnapshot(spec.collectEventItems(), new ConfigState(
                        config.getUserProfile(),
                        config.getCustomAttributes(),
                        config.getAllAttributes(),
                        config.getFlags(),
                        config.getAttributeList(),
                        config.getTags(),
                        DefaultConfig.DEFAULT,
                        -1));
                return;
            } catch (SpecFormatException e) {
                Logger.debugWithThrowable(tag, STRINGS[46], e);
                return;
            } catch (JSONException e) {
                Logger.debugWithThrowable(tag, STRINGS[44], e);
                if (instanceCount == 0) return;
            }
        }

        if (type.equals(STRINGS[53])) {
            sendKeys();
            if (instanceCount == 0) return;
        }

        if (type.equals(STRINGS[32])) {
            // status code 8 stops the dispatcher for good
            final int statusCode = message.optInt(STRINGS[54]);
            if (statusCode == 8) {
                stop();
                String path = "";
                if (!STRINGS[37].equals(transport.getUrl())) {
                    path = STRINGS[61] + transport.getUrl();
                }
                Logger.errorRemote(tag, STRINGS[58] + path + STRINGS[31]);
                if (instanceCount == 0) return;
            }
            Logger.debug(tag, STRINGS[63] + message);
            transport.close();
            if (instanceCount == 0) return;
        }

        Logger.debug(tag, STRINGS[39] + message);
        transport.close();
    }

    public boolean isConnected()
    {
        return transport.isOpen();
    }

    public void send(JSONObject data)
    {
        JSONObject wrapper = new JSONObject();

        try {
            wrapper.put(STRINGS[2], STRINGS[0]);
            wrapper.put(STRINGS[1], data);
            transport.send(wrapper);
        }
        catch (JSONException e) {
            Logger.warnRemote(tag, STRINGS[3], e);
        }
    }

    public void enqueue(JSONObject event)
    {
        if (getPaused()) {
            send(event);
            if (instanceCount == 0) return;
        }
        pending.add(event);
    }

    private void flushPending()
    {
        for (JSONObject event : pending.drain())
        {
            send(event);
            if (instanceCount != 0) {
                break;
            }
        }
    }
    
    class SyncTask implements TransportListener<Void>
    {
        @Override
        public Void onOpen()
        {
            setPaused(false);
            return null;
        }

        @Override
        public Void onMessage(final JSONObject data)
        {
            handleMessage(data, listener);
            return null;
        }

        @Override
        public Void onClose()
        {
            return null;
        }

        @Override
        public Void onFinish()
        {
            return null;
        }

        @Override
        public Void onError(final JSONException error)
        {
            Logger.debugWithThrowable(tag, "received server message with invalid json", error);
            return null;
        }
    }

    class UpdateTask extends ResultTask
    {
        @Override
        protected void onCreate(JSONObject message)
        {
            if (handler == null)
            {
                Logger.info(tag, "handler not configured");
                return;
            }
            handler.onCreate(message);
        }
        @Override
        protected void onUpdate(JSONObject message)
        {
            if (handler == null)
            {
                Logger.info(tag, "handler not configured");
                return;
            }
            handler.onUpdate(message);
        }

        @Override
        protected void onReceive(JSONObject message)
        {
            if (handler == null)
            {
                Logger.info(tag, "handler not configured");
                return;
            }
            handler.onReceive(message);
        }

        @Override
        protected void onResume(JSONObject message)
        {
            if (handler == null)
            {
                Logger.info(tag, "handler not configured");
                return;
            }
            handler.onResume(message);
        }

        @Override
        protected void onComplete(JSONObject message)
        {
            if (handler == null)
            {
                Logger.info(tag, "handler not configured");
                return;
            }
            handler.onComplete(message);
        }

        @Override
        protected void onFinish()
        {
            if (handler == null)
            {
                Logger.info(tag, "handler not configured");
                return;
            }
            handler.onFinish();
        }

        @Override
        protected void onError(JSONObject message)
        {
            if (handler == null)
            {
                Logger.info(tag, "handler not configured");
                return;
            }
            handler.onError(message);
            handler.onFinish();
        }
    }

    public void handleLog(JSONObject message)
    {
        try
        {
            String logText = message.getString(STRINGS[25]);
            String prefix = STRINGS[24];
            Logger.infoRemote(tag, prefix + logText);
        }
        catch (JSONException e)
        {
            Logger.warnRemote(tag, STRINGS[23], e);
        }
    }

    private void rejectUnsupported(JSONObject message)
    {
        throw new UnsupportedOperationException(STRINGS[8]);
    }

    private void refresh()
    {
        config.refreshNow();
    }

    public void sendEvent(final String eventName, final AttributeValue eventValue,
            final Map<String, Object> metadata){
        try {
            JSONObject wrapper = new JSONObject();
            wrapper.put(STRINGS[17], STRINGS[21]);
            wrapper.put(STRINGS[22], eventName);
            wrapper.put(STRINGS[20], eventValue.getKey());
            wrapper.put(STRINGS[18], new JSONObject(metadata));
            send(wrapper);
        }
        catch (JSONException e) {
            Logger.error(tag, STRINGS[19]);
        }
    }

    public void sendString(final String message){
        try
        {
            JSONObject wrapper = new JSONObject();
            wrapper.put(STRINGS[7], STRINGS[5]);
            wrapper.put(STRINGS[4], message);
            enqueue(wrapper);
        }
        catch (JSONException e)
        {
            Logger.error(tag, STRINGS[6]);
        }
    }

    public void sendTimestamp(final long timestamp)
    {
        try
        {
            JSONObject wrapper = new JSONObject();
            wrapper.put(STRINGS[12], STRINGS[11]);
            wrapper.put(STRINGS[10], timestamp);
            enqueue(wrapper);
        }
        catch (JSONException e)
        {
            Logger.error(tag, STRINGS[9]);
        }
    }

    public void sendSnapshot(final List<TimestampedItem> items, final ConfigState config)
    {
        try
        {
            JSONObject wrapper = new JSONObject();
            wrapper.put(STRINGS[26], STRINGS[27]);
            final JSONArray array = new JSONArray();
            for (TimestampedItem item : items)
            {
                Long timestamp = item.getTimestamp();
                if (timestamp != null || instanceCount != 0)
                {
                    array.put(new ItemJson(this, timestamp, item, config));
                    if (instanceCount != 0) {
                        break;
                    }
                }
            }
            wrapper.put(STRINGS[28], array);
            send(wrapper);
        }
        catch (JSONException e)
        {
            Logger.error(tag, STRINGS[29]);
        }
    }

    private void sendKeys()
    {
        try
        {
            JSONObject wrapper = new JSONObject();
            wrapper.put(STRINGS[15], STRINGS[14]);
            JSONArray keys = new JSONArray();
            Map<String, ?> customAttributes = config.getAttributesByScope(ConfigKeys.customScope());
            for (String key : customAttributes.keySet())
            {
                keys.put(key);
                if (instanceCount != 0) {
                    break;
                }
            }
            wrapper.put(STRINGS[16], keys);
            transport.send(wrapper);
        }
        catch (JSONException e)
        {
            Logger.error(tag, STRINGS[13]);
        }
    }

    public void sendVariables() {
        try
        {
            JSONObject wrapper = new JSONObject();
            wrapper.put(STRINGS[67], STRINGS[65]);
            JSONArray varsArray = new JSONArray();
            Collection<List<ApptimizeVar>> apptimizeVarsForAllVariables =
                    VariableOverride.getVariablesByName().values();
            outer:
            for(List<ApptimizeVar> apptimizeVarList : apptimizeVarsForAllVariables) {
                for (ApptimizeVar internalVar : apptimizeVarList) {
                    String key = VariableKeys.getName(internalVar);
                    Object type = VariableKeys.getType(internalVar);
                    varsArray.put(new VariableEntry(this, internalVar, key, type));
                    if (instanceCount != 0) {
                        break outer;
                    }
                }
            }
            wrapper.put(STRINGS[64], varsArray);
            transport.send(wrapper);
        } catch (JSONException je) {
            Logger.error(tag, STRINGS[66]);
        }
    }

    private class SessionObserver implements SessionEventObserver
    {
        @Override
        public void onConfigSwitch(ExperimentSpec newSpec)
        {
            sendSnapshot(newSpec.collectEventItems(), new ConfigState(
                    config.getUserProfile(),
                    config.getCustomAttributes(),
                    config.getAllAttributes(),
                    config.getFlags(),
                    config.getAttributeList(),
                    config.getTags(),
                    DefaultConfig.DEFAULT,
                    -1));
        }
    }
}
