package com.apptimize;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Downloads the config from the endpoint of the settings and hands it to the {@link ExperimentManager}:
 * first through an {@link EnvironmentCheck}, then on the settings' update interval (else every
 * {@link TaskScheduler#PERIOD_MS}) and whenever the
 * live connection asks for an update. A config that has not changed (ETag) is not downloaded again.
 */
class ConfigFetcher extends StateTracker {
    /** Delay before a request the server asked to retry, in milliseconds. */
    static final long RETRY_MS = 5000L;

    private final ExperimentManager manager;
    private final String url;
    private final Config config;
    private String etag;

    ConfigFetcher(ExperimentManager manager, String url, Config config) {
        this.manager = manager;
        this.url = url;
        this.config = config;
    }

    void start() {
        config.getSession().post(Lane.BACKGROUND, new EnvironmentCheck(this, config));
    }

    /** Downloads the config; true when the server answered. */
    boolean fetch() {
        if (url == null) {
            return false;
        }
        AtomicBoolean success = new AtomicBoolean(false);
        ResponseCallback<JSONObject> callback = new ResponseCallback2(this, success, Integer.toHexString(url.hashCode()));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            synchronized (this) {
                if (etag != null) {
                    connection.setRequestProperty("If-None-Match", etag);
                }
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                callback.onNotModified();
            } else if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                callback.onRetry();
            } else if (code / 100 == 2) {
                byte[] body = Encoder.readStream(connection.getInputStream());
                callback.onResponse(new JSONObject(new String(body, StandardCharsets.UTF_8)), connection);
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            Logger.warnWithThrowable(logTag, url, e);
            callback.onFailure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success.get();
    }

    @Override
    void handleResponse(JSONObject result, HttpURLConnection connection, String urlsHash) {
        synchronized (this) {
            etag = connection.getHeaderField("ETag");
        }
        try {
            manager.trackEvent(ExperimentSpec.fromJson(result, config), url, urlsHash);
        } catch (Exception e) {
            Logger.warnWithThrowable(logTag, url, e);
            config.getEvents().report(EventType.EXCEPTION, e);
        }
    }

    @Override
    void handleFailure() {
        Logger.warn(logTag, url);
    }

    @Override
    void handleNotModified() {
        Logger.debugTagged(logTag, url);
    }

    @Override
    void handleRetry() {
        Lane.scheduler.schedule(this::update, RETRY_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    boolean verifyEnvironment() {
        return fetch();
    }

    @Override
    synchronized void resetConfigs() {
        etag = null;
    }

    @Override
    void completeCheck() {
        Long interval = config.getSettings().getUpdateInterval();
        if (interval != null) {
            Lane.scheduler.scheduleWithFixedDelay(this::update, interval, interval, TimeUnit.MILLISECONDS);
        } else {
            config.getScheduler().subscribe(this::update);
        }
    }

    @Override
    void update() {
        config.getSession().post(Lane.BACKGROUND, this::fetch);
    }
}
