// Stand-in for the SDK's remote servers (config download, event upload, image hosting).
// A small HTTP server on localhost: it serves whatever a test puts under a path, keeps
// every request body posted to it, and can be set down to answer 503 like a failed server.
package com.apptimize.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConfigServer {
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Map<String, List<byte[]>> posted = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private volatile boolean down;
    private HttpServer server;

    public ConfigServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL, e.g. http://localhost:PORT, without a trailing slash. */
    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public void put(String path, String body) {
        put(path, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public void put(String path, byte[] body, String contentType) {
        bodies.put(path, body);
        types.put(path, contentType);
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Bodies posted to a path, oldest first. */
    public List<String> posted(String path) {
        List<String> out = new ArrayList<>();
        for (byte[] b : posted.getOrDefault(path, List.of())) out.add(new String(b, StandardCharsets.UTF_8));
        return out;
    }

    /** All paths that received a POST. */
    public List<String> postedPaths() {
        return new ArrayList<>(posted.keySet());
    }

    /** Number of requests of any method to a path. */
    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        byte[] in = readAll(ex.getRequestBody());
        if (down) {
            send(ex, 503, new byte[0], "text/plain");
            return;
        }
        if ("POST".equals(ex.getRequestMethod()) || "PUT".equals(ex.getRequestMethod())) {
            posted.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(in);
            byte[] reply = bodies.get(path);
            send(ex, 200, reply == null ? "{}".getBytes(StandardCharsets.UTF_8) : reply, types.getOrDefault(path, "application/json"));
            return;
        }
        byte[] body = bodies.get(path);
        if (body == null) {
            send(ex, 404, new byte[0], "text/plain");
        } else {
            String etag = "\"" + java.util.Arrays.hashCode(body) + "\"";
            ex.getResponseHeaders().set("ETag", etag);
            send(ex, etag.equals(ex.getRequestHeaders().getFirst("If-None-Match")) ? 304 : 200, body, types.get(path));
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean noBody = body.length == 0 || code == 304;
        ex.sendResponseHeaders(code, noBody ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!noBody) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
