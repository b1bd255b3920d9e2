package com.apptimize;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the protocol for communicating over WebSockets
 */
public class SocketClient {
    ConnectionState state = ConnectionState.DISABLED;
    private boolean errorReported = false;
    private Listener2 listener;
    private final String url;
    private final Transport transport;
    private final Context context;
    final Subscription subscription;
    private Timer timer = null;
    private final ReconnectPolicy reconnectTask = new SyncTimerListener(this);
    private final Config config;
    private final TaskScheduler scheduler;

    private OutputStreamWriter logWriter = null;

    private static final String[] STRINGS;

    // Message strings, decoded with a rotating XOR mask
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    static final String TAG = SocketClient.class.getSimpleName();

    /**
     * Constructs a new WebSocket handler
     *
     * @param url            Destination of the web socket
     * @param requestFactory Factory for creating websocket requests
     * @param config         configuration
     */
    public SocketClient(String url, RequestFactory requestFactory, Config config, Context context) {
        int flags = RuntimeFlags.level;
        this.url = url;
        this.config = config;
        this.scheduler = config.getScheduler();
        this.context = context;
        List<String> subProtocols = Collections.emptyList();
        CacheCallbacks callbacks = new CacheCallbacks(this);
        this.transport = requestFactory.createRequest(URI.create(url), callbacks, subProtocols);
        this.subscription = this.config.getScheduler().subscribe(new SocketSubscriber(this));
        if (flags != 0) {
            Logger.toggleFlag = !Logger.toggleFlag;
        }
    }

    public void setListener(Listener2 listener, boolean triggerConnection) {
        synchronized (this) {
            if (this.listener != null) {
                throw new IllegalStateException(STRINGS[20]);
            }

            this.listener = listener;
            if (triggerConnection) {
                connect();
            }
        }
    }

    /** Sets a listener that takes the socket events as a {@link TransportListener}. */
    public void setListener(TransportListener<?> listener, boolean triggerConnection) {
        setListener(new TransportListener.Adapter(listener), triggerConnection);
    }

    final void retryConnection() {
        synchronized (this) {
            if (state != ConnectionState.WAITING) {
                Logger.info(TAG, STRINGS[1] + state);
            }


            if (state == ConnectionState.DISABLED) {
                Logger.debugRemote(TAG, STRINGS[2]);
                return;
            }
            this.state = ConnectionState.CONNECTING;
            transport.cancel();
        }
    }

    final void onOpen() {
        Listener2 openListener;
        synchronized (this) {
            if (state == ConnectionState.DISABLED) {
                transport.close();
                return;
            }
            if (state == ConnectionState.CLOSING) {
                return;
            }
            if (state != ConnectionState.CONNECTING) {
                Logger.info(TAG, STRINGS[4] + state);
            }
            this.errorReported = false;
            this.state = ConnectionState.OPEN;
            openListener = this.listener;
        }
        Logger.verbose(TAG, STRINGS[3]);

        openListener.onOpened();
    }

    private void handleTextMessage(String message) {
        Listener2 msgListener;

        synchronized (this) {
            if (state != ConnectionState.OPEN) {
                Logger.debugRemote(TAG, STRINGS[16] + message);
                return;
            }
            msgListener = listener;

        }


        JSONObject json;
        try {
            json = new JSONObject(message);
            logToFile("", json);

            msgListener.onMessage(json);
        } catch (JSONException e) {
            Logger.warnWithThrowable(TAG, STRINGS[15], e);
        }
    }

    private void handleBinaryMessage(byte[] bytes) {
        Listener2 msgListener;
        synchronized (this) {
            if (state != ConnectionState.OPEN) {
                Logger.debugRemote(TAG, STRINGS[26]);
                return;
            }

            msgListener = listener;
        }

        JSONObject json;
        try {
            json = new JSONObject(Encoder.gzipDecompress(bytes));
            logToFile("", json);

            msgListener.onMessage(json);
        } catch (IOException e) {
            Logger.trace(TAG, STRINGS[28]);
        } catch (JSONException e) {
            Logger.warnWithThrowable(TAG, STRINGS[27], e);
        }
    }

    private synchronized void markFailed() {
        if (state == ConnectionState.CLOSING || state == ConnectionState.DISABLED) {
            //no need to log failures when we're shutting down
            return;
        }

        if (errorReported && state == ConnectionState.CONNECTING) {
            return;
        }

        errorReported = true;
        String msg;

        if (state == ConnectionState.CONNECTING) {
            msg = STRINGS[25];
            if (RuntimeFlags.level != 0) {
                msg = STRINGS[24];
            }
        } else {
            msg = STRINGS[24];
        }

        Logger.warnRemote(TAG, msg + STRINGS[23]);
    }

    private void scheduleReconnect(int code, String reason) {
        Listener2 callback = null;

        try {
            synchronized (this) {
                callback = listener;
                //cancel out of the initial connect
                if (this.state == ConnectionState.DISABLED) {
                    cancelConnect();
                    return; //return and run finally block
                } else {
                    markFailed();
                }

                this.state = ConnectionState.WAITING;

                if (timer != null) {
                    timer.cancel();
                }

                timer = scheduler.createTimer();
                timer.schedule(new ReconnectTimerTask(this), 3000);
            }
        } finally {
            if (callback != null) {
                callback.onClosed();
            }
        }
    }

    final void onReconnect() {
        synchronized (this) {
            timer = null;
            retryConnection();
        }
    }

    private synchronized void reportFailure(Exception ex) {
        if (state == ConnectionState.CLOSING || state == ConnectionState.DISABLED) {
            Logger.errorWithThrowable(TAG, STRINGS[18], ex);
            return;
        }

        if (state != ConnectionState.CONNECTING) {
            Logger.infoWithThrowable(TAG, STRINGS[19], ex);
            return;
        }

        if (errorReported) {
            return;
        }

        errorReported = true;
        Logger.warnRemote(TAG, STRINGS[17]);
    }

    private void onError(Exception ex) {
        reportFailure(ex);
        close();
    }

    /**
     * Check if we're connected to the server
     *
     * @return true if socket is connected
     */
    public boolean isOpen() {
        return state == ConnectionState.OPEN;
    }

    /**
     * Close the web socket. It is unnecessary to use this method to recover from a disconnect. This
     * is automatically handled.
     */
    public void close() {
        int flags = RuntimeFlags.level;
        synchronized (this) {
            if (state == ConnectionState.DISABLED) {
                return;
            }
            if (state == ConnectionState.CONNECTING) {
                this.state = ConnectionState.CLOSING;
                scheduleReconnect(-1234567, STRINGS[30]);
                if (flags == 0) {
                    return;
                }
            }
            if (state == ConnectionState.OPEN) {
                this.state = ConnectionState.CLOSING;
                transport.close();
                if (flags == 0) {
                    return;
                }
            }

            Logger.debugRemote(TAG, STRINGS[29]);
        }
    }

    public void shutdown() {
        synchronized (this) {
            transport.close();

            //disable after close, so we can detect close
            state = ConnectionState.DISABLED;
        }
    }

    /**
     * Connect to the server. It is unnecessary to use this method. Connecting is treated like a
     * recoverable disconnect.
     */
    public void connect() {
        synchronized (this) {
            if (state != ConnectionState.DISABLED) {
                Logger.info(TAG, STRINGS[0]);
                return;
            }
            this.state = ConnectionState.STARTING;
            startReconnect();
        }
    }

    final void startReconnect() {
        //initial connect flow
        config.getDispatcher().register(reconnectTask);
        config.getDispatcher().flushPending();
    }

    final void cancelConnect() {
        config.getDispatcher().flushPending();
    }

    /**
     * Send a message to the server
     *
     * @param message The message to send
     */
    public void send(JSONObject message) {
        synchronized (this) {
            if (state != ConnectionState.OPEN) {
                Logger.info(TAG, STRINGS[22] + message.toString());
                return;
            }
        }

        logToFile("", message);

        try {
            byte[] bytes = Encoder.gzipCompress(message.toString());
            transport.sendBytes(bytes);
        } catch (IOException e) {
            Logger.warnWithThrowable(TAG, STRINGS[21], e);
        }
    }

    private void logToFile(String prefix, JSONObject message) {
        if (!FeatureConfig.loggingEnabled) {
            return;
        }

        if (logWriter == null) {
            try {
                Logger.debugLocal(TAG, STRINGS[14] + context.getFilesDir().getAbsolutePath());

                File file = new File(context.getFilesDir().getAbsolutePath(), STRINGS[5]);
                file.delete();
                file.createNewFile();
                logWriter = new OutputStreamWriter(new FileOutputStream(file), STRINGS[7]);
                System.out.println(STRINGS[9] + logWriter + STRINGS[12] + file);

            } catch (Exception e) {
                Logger.errorRemoteWithThrowable(TAG, STRINGS[13], e);
            }
        }

        if (logWriter != null) {
            try {
                String[] lines = message.toString(4).split(STRINGS[11]);
                for (int i = 0; i < lines.length; i++) {
                    String line = "" + prefix + i + STRINGS[6] + lines[i];
                    if (logWriter != null) {
                        try {
                            logWriter.write(line + "\n");
                        } catch (Exception e) {
                            //ignored
                        }
                    }
                }
                try {
                    logWriter.flush();
                } catch (Exception e) {
                    //ignored
                }
            } catch (JSONException e) {
                Logger.errorRemoteWithThrowable(TAG, STRINGS[8] + prefix + STRINGS[10] + message, e);
            }
        }

    }

    /**
     * @return The URL of the server
     */
    String getUrl() {
        return url;
    }

    /** Opens the transport; called by the reconnect policy once the client starts connecting. */
    final void reconnect() {
        transport.connect();
    }

    /** Keeps an open connection alive with a ping frame. */
    final void sendHeartbeat() {
        transport.sendPing();
    }

    /** Fires the reconnect policy's timer callback once the delay (ms) has passed. */
    final void setTimerDelay(long delay) {
        scheduler.schedule(reconnectTask, delay);
    }

    static void handleTextMessage(SocketClient client, String message) {
        client.handleTextMessage(message);
    }

    static void handleBinaryMessage(SocketClient client, byte[] bytes) {
        client.handleBinaryMessage(bytes);
    }

    static void scheduleReconnect(SocketClient client, int code, String reason) {
        client.scheduleReconnect(code, reason);
    }

    static void onError(SocketClient client, Exception ex) {
        client.onError(ex);
    }
}
