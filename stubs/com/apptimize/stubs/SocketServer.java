// Stand-in for the SDK's live-connection server (the WebSocket endpoint SocketClient talks to).
// A small WebSocket server on localhost, on Java-WebSocket's server: it counts the connections
// opened and closed and the ping frames (heartbeats) received, keeps the messages clients send
// (binary frames are gunzipped, as the client gzips them), pushes text or bytes to every client
// and can close every connection from the server side.
package com.apptimize.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class SocketServer {
    private final CountDownLatch started = new CountDownLatch(1);
    private final AtomicInteger opened = new AtomicInteger();
    private final AtomicInteger closed = new AtomicInteger();
    private final AtomicInteger pings = new AtomicInteger();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private WebSocketServer server;

    public SocketServer start() throws InterruptedException {
        server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                opened.incrementAndGet();
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                closed.incrementAndGet();
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                received.add(message);
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                byte[] bytes = new byte[message.remaining()];
                message.get(bytes);
                received.add(gunzip(bytes));
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata frame) {
                pings.incrementAndGet();
                super.onWebsocketPing(conn, frame);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }
        };
        server.setReuseAddr(true);
        server.start();
        started.await(5, TimeUnit.SECONDS);
        return this;
    }

    public int port() {
        return server.getPort();
    }

    /** Socket URL, e.g. ws://localhost:PORT/ */
    public String url() {
        return "ws://localhost:" + port() + "/";
    }

    public void stop() throws InterruptedException {
        if (server != null) server.stop(1000);
    }

    /** Sends a text frame to every connected client. */
    public void sendText(String text) {
        server.broadcast(text);
    }

    /** Sends a binary frame to every connected client. */
    public void sendBytes(byte[] bytes) {
        server.broadcast(bytes);
    }

    /** Closes every open connection from the server side; the server keeps listening. */
    public void closeAll() {
        for (WebSocket conn : server.getConnections()) conn.close();
    }

    public int opened() {
        return opened.get();
    }

    public int closed() {
        return closed.get();
    }

    public int pings() {
        return pings.get();
    }

    /** Messages received from clients, oldest first (binary ones gunzipped, or "<binary>" if not gzip). */
    public List<String> received() {
        return received;
    }

    private static String gunzip(byte[] bytes) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "<binary>";
        }
    }
}
