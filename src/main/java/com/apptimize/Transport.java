package com.apptimize;

import android.util.Pair;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket transport on the Java-WebSocket client. A closed client can't be reused, so every
 * (re)connect opens a new one; events go to the {@link SocketListener}.
 */
public class Transport {
    private final URI uri;
    private final SocketListener listener;
    private final Map<String, String> headers = new HashMap<>();
    private WebSocketClient client;

    public Transport(URI uri, SocketListener listener, List<Pair<String, String>> headers) {
        this.uri = uri;
        this.listener = listener;
        for (Pair<String, String> header : headers) {
            this.headers.put(header.first, header.second);
        }
    }

    /** Opens a new connection. */
    public synchronized void connect() {
        client = new WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onFinished();
            }

            @Override
            public void onMessage(String message) {
                listener.onText(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onBytes(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                listener.onError(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                listener.onException(ex);
            }
        };
        client.connect();
    }

    /** Drops the current connection, if any, and connects again. */
    public synchronized void cancel() {
        if (client != null) {
            client.close();
        }
        connect();
    }

    public synchronized void close() {
        if (client != null) {
            client.close();
        }
    }

    public synchronized void sendBytes(byte[] bytes) {
        if (client != null && client.isOpen()) {
            client.send(bytes);
        }
    }
}
