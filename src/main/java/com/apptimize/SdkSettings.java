package com.apptimize;

import android.os.Message;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings the SDK runs with, read from the Properties passed to setup
 * (through the {@link SdkFacade} property readers), plus the registries of
 * trackers and sync clients the process bridges look up.
 */
public class SdkSettings {
    static boolean controlFlag;
    static boolean debugMode;
    /** System property read for the server URL when the properties passed to setup give none. */
    static final String ENDPOINT_PROPERTY = "com.apptimize.endpoint";
    /** System property read for the live connection's WebSocket URL; no live connection without it. */
    static final String SOCKET_PROPERTY = "com.apptimize.socket";

    private final String appKey;
    private final String environment;
    private final String serverMode;
    private final String endpoint;
    private final Long updateInterval;
    private final Long flushInterval;
    private final Boolean optionalFlag;
    private final String stringProperty;
    private final boolean flagSet;
    private final boolean overrideEnabled;
    private volatile boolean enabled = true;
    private volatile MessengerBridge localHub;

    private final Map<String, Tracker> trackers = new ConcurrentHashMap<String, Tracker>();
    private final Map<String, SyncClient> clients = new ConcurrentHashMap<String, SyncClient>();

    SdkSettings(String appKey, Properties properties) {
        if (properties == null) {
            properties = new Properties();
        }
        this.appKey = appKey;
        this.environment = SdkFacade.getEnvironmentName(properties);
        this.serverMode = SdkFacade.getServerMode(properties);
        String endpoint = SdkFacade.getEndpoint(properties);
        this.endpoint = endpoint != null ? endpoint : System.getProperty(ENDPOINT_PROPERTY);
        this.updateInterval = SdkFacade.getUpdateInterval(properties);
        this.flushInterval = SdkFacade.getFlushInterval(properties);
        this.optionalFlag = SdkFacade.getOptionalBoolean(properties);
        this.stringProperty = SdkFacade.getStringProperty(properties);
        this.flagSet = SdkFacade.isFlagSet(properties);
        this.overrideEnabled = SdkFacade.isOverrideEnabled(properties);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getServerMode() {
        return serverMode;
    }

    /** The server base URL set through the properties, or null for the default. */
    public String getEndpoint() {
        return endpoint;
    }

    public Long getUpdateInterval() {
        return updateInterval;
    }

    public Long getFlushInterval() {
        return flushInterval;
    }

    public Boolean getOptionalFlag() {
        return optionalFlag;
    }

    public String getStringProperty() {
        return stringProperty;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    public boolean isOverrideEnabled() {
        return overrideEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Logs when the SDK is used while disabled. */
    public void verify() {
        if (!enabled) {
            Logger.verboseTagged(RuntimeConfig.logTag, "");
        }
    }

    /** True when the process bridges hand their messages to a hub in this process instead of the bound service. */
    public boolean isLocalOnly() {
        return localHub != null;
    }

    /** Sets the in-process hub used when the SDK runs in one process only; null goes back to the bound service. */
    void setLocalHub(MessengerBridge hub) {
        this.localHub = hub;
    }

    /** Hands a tracked call of this process to the local hub, as the service would receive it. */
    void dispatchLocal(Message message) {
        MessengerBridge hub = localHub;
        if (hub != null) {
            hub.onMessage(message);
        }
    }

    /** Hands a state update of this process to the local hub for the other users of the state. */
    void dispatchLocalMetric(Message message) {
        MessengerBridge hub = localHub;
        if (hub != null) {
            hub.dispatch(message);
        }
    }

    public Tracker getTracker(String name) {
        return name == null ? null : trackers.get(name);
    }

    void putTracker(String name, Tracker tracker) {
        trackers.put(name, tracker);
    }

    public SyncClient getClient(String id) {
        return id == null ? null : clients.get(id);
    }

    void putClient(String id, SyncClient client) {
        clients.put(id, client);
    }
}
