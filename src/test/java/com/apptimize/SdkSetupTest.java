package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apptimize.stubs.ConfigServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setup through the public API, on a config served by the stub, then the calls that need no config. */
@RunWith(RobolectricTestRunner.class)
public class SdkSetupTest {
    private static ConfigServer server;

    @Before
    public void startOnce() throws Exception {
        if (server != null) {
            return;
        }
        server = new ConfigServer().start();
        server.put("/config", "{\"\": 4}");
        System.setProperty(SdkSettings.ENDPOINT_PROPERTY, server.url() + "/config");
        Apptimize.setup(RuntimeEnvironment.getApplication(), "setup-test", new ApptimizeOptions());
        for (int i = 0; i < 100 && Apptimize.currentState.getEventLog().count(EventType.EXCEPTION) == 0; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void setupDownloadsTheConfigThatIsRefusedLoggedAndNotDownloadedAgainWhenUnchanged() {
        assertEquals(1, server.hits("/config"));
        // the config's keys are hidden strings that hold "": the spec is refused, logged and counted
        assertEquals(1, Apptimize.currentState.getEventLog().count(EventType.EXCEPTION));
        assertEquals("Hello", ApptimizeVar.createString("greeting", "Hello").value());

        Config config = new Config(Apptimize.currentState);
        ConfigFetcher fetcher = new ConfigFetcher(Apptimize.activeInstance.getManager(), server.url() + "/config", config);
        assertTrue(fetcher.fetch());
        assertTrue(fetcher.fetch());
        assertEquals(3, server.hits("/config"));
        assertEquals(2, config.getEventLog().count(EventType.EXCEPTION));
        server.setDown(true);
        assertTrue(fetcher.fetch());
        server.setDown(false);
        assertFalse(new ConfigFetcher(Apptimize.activeInstance.getManager(), "http://localhost:1/config", config).fetch());
    }

    @Test
    public void userAttributesAreSetReadAndCleared() {
        Apptimize.setUserAttribute("plan", "premium");
        Apptimize.setUserAttribute("age", 31);
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("plan", "premium");
        expected.put("age", 31);
        assertEquals(expected, Apptimize.getUserAttributes());
        Apptimize.clearUserAttributes();
        assertTrue(Apptimize.getUserAttributes().isEmpty());
    }

    @Test
    public void trackedEventsAreQueuedAndStoredAndAnEmptyNameIsDropped() throws Exception {
        Apptimize.track("opened");
        Apptimize.track("", 1.0);
        Apptimize.track("bought", 3.5);
        Apptimize.track("viewed", Collections.<String, Object>singletonMap("page", "cart"));
        List<?> pending = Collections.emptyList();
        for (int i = 0; i < 100 && pending.size() < 3; i++) {
            Thread.sleep(50);
            pending = Apptimize.activeInstance.getManager().eventTracker.getPendingEvents();
        }
        assertEquals(3, pending.size());
        assertEquals("opened", ((JSONObject) pending.get(0)).getString("name"));
        assertEquals(3.5, ((JSONObject) pending.get(1)).getJSONObject("data").getDouble(""), 0.0);
        assertEquals("cart", ((JSONObject) pending.get(2)).getJSONObject("data").getString("page"));
        Apptimize.flush();
        String stored = Apptimize.activeInstance.getContext().getSharedPreferences("apptimize_event_store", 0)
                .getString(EventSyncManager.EVENTS_KEY, "");
        assertTrue(stored.contains("\"bought\"") && stored.contains("\"viewed\""));
    }
}
