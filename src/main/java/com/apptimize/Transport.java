package com.apptimize;

import java.io.IOException;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;

/**
 * WebSocket transport on the Java-WebSocket client. A closed client can't be reused, so every
 * (re)connect opens a new one; events of the current client go to the {@link SocketListener},
 * those of a replaced client are dropped.
 */
public class Transport {
    private final URI uri;
    private final SocketListener listener;
    private final List<String> subProtocols;
    private WebSocketClient client;

    public Transport(URI uri, SocketListener listener, List<String> subProtocols) {
        this.uri = uri;
        this.listener = listener;
        this.subProtocols = subProtocols;
    }

    private synchronized boolean isCurrent(WebSocketClient candidate) {
        return client == candidate;
    }

    /** Opens a new connection, dropping the current one. */
    public synchronized void connect() {
        WebSocketClient previous = client;
        List<IProtocol> protocols = new ArrayList<IProtocol>();
        for (String name : subProtocols) {
            protocols.add(new Protocol(name));
        }
        Draft_6455 draft = protocols.isEmpty() ? new Draft_6455()
                : new Draft_6455(Collections.<IExtension>emptyList(), protocols);
        client = new WebSocketClient(uri, draft) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                if (isCurrent(this)) {
                    listener.onFinished();
                }
            }

            @Override
            public void onMessage(String message) {
                if (isCurrent(this)) {
                    listener.onText(message);
                }
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                if (isCurrent(this)) {
                    byte[] data = new byte[bytes.remaining()];
                    bytes.get(data);
                    listener.onBytes(data);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (isCurrent(this)) {
                    listener.onError(code, reason);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (isCurrent(this)) {
                    listener.onException(ex);
                }
            }
        };
        if (previous != null) {
            previous.close();
        }
        client.connect();
    }

    /** Drops the current connection, if any, and connects again. */
    public void cancel() {
        connect();
    }

    public synchronized void close() {
        if (client != null) {
            client.close();
        }
    }

    public synchronized void sendBytes(byte[] bytes) throws IOException {
        if (client != null && client.isOpen()) {
            try {
                client.send(bytes);
            } catch (WebsocketNotConnectedException e) {
                Logger.debug(SocketClient.TAG, "");
            }
        }
    }

    /** Sends a ping frame to keep the connection alive. */
    public synchronized void sendPing() {
        if (client != null && client.isOpen()) {
            try {
                client.sendPing();
            } catch (WebsocketNotConnectedException e) {
                Logger.debug(SocketClient.TAG, "");
            }
        }
    }
}
