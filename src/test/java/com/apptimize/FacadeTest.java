package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public static API once setup has run, with no config: defaults, code blocks, tasks and settings. */
@RunWith(RobolectricTestRunner.class)
public class FacadeTest {
    private static final List<InitStatus> statuses = new CopyOnWriteArrayList<InitStatus>();

    public static class Checkout extends ApptimizeTest {
        String ran;

        @Override
        public void baseline() {
            ran = "baseline";
        }

        public void variation1() {
            ran = "variation1";
        }

        public void failing() {
            throw new IllegalStateException("variant failed");
        }
    }

    @Before
    public void setupOnce() {
        if (Apptimize.activeInstance == null) {
            Apptimize.setup(RuntimeEnvironment.getApplication(), "facade-test",
                    new ApptimizeOptions().setOnInitializedListener(statuses::add));
        }
    }

    @Test
    public void setupRunsToReadyAndASecondSetupIsIgnored() {
        SdkFacade first = Apptimize.activeInstance;
        assertTrue(statuses.contains(InitStatus.READY));
        Apptimize.setup(RuntimeEnvironment.getApplication(), "other-key");
        assertSame(first, Apptimize.activeInstance);
        assertEquals("facade-test", Apptimize.activeInstance.getAppKey());
    }

    @Test
    public void variablesGiveTheirDefaultsUntilAValueIsSet() {
        assertEquals("Hi", ApptimizeVar.createString("title", "Hi").value());
        assertEquals(Integer.valueOf(3), ApptimizeVar.createInteger("count", 3).value());
        assertEquals(Double.valueOf(1.5), ApptimizeVar.createDouble("ratio", 1.5).value());
        ApptimizeVar<Boolean> enabled = ApptimizeVar.createBoolean("enabled", false);
        assertFalse(enabled.value());
        Apptimize.setVariableValue(enabled, true);
        assertTrue(enabled.value());
        assertFalse(Apptimize.isFeatureFlagOn("newCheckout"));
    }

    @Test
    public void codeBlocksRunTheirMethodAndReportAMissingOne() {
        Checkout test = new Checkout();
        Apptimize.runTest("checkout", test);
        assertEquals("baseline", test.ran);
        Apptimize.runTestCase(test, "checkout", "variation1");
        assertEquals("variation1", test.ran);
        Apptimize.runTestCase(test, "checkout", "variation9");
        assertEquals("baseline", test.ran);
        try {
            Apptimize.runTestCase(test, "checkout", "failing");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("variant failed", expected.getMessage());
        }
    }

    @Test
    public void tasksThroughTheApiRecordMetricsAndParticipation() throws Exception {
        assertTrue(Apptimize.getTestInfo().isEmpty());
        Apptimize.trackMetric("revenue", 9.5);
        List<?> pending = Arrays.asList();
        for (int i = 0; i < 100 && pending.isEmpty(); i++) {
            Thread.sleep(50);
            pending = Apptimize.activeInstance.getManager().eventTracker.getPendingEvents();
        }
        assertEquals("revenue", ((org.json.JSONObject) pending.get(0)).getString("name"));
        Apptimize.experimentParticipation.put("checkout", 1);
        Apptimize.setParticipationTracking(false);
        assertFalse(Apptimize.participationTracking);
        assertTrue(Apptimize.experimentParticipation.isEmpty());
    }

    @Test
    public void propertyReadersGiveDefaultsAndRefuseUnknownKeys() {
        Properties none = new Properties();
        assertNull(SdkFacade.getEndpoint(none));
        assertNull(SdkFacade.getServerMode(none));
        assertNull(SdkFacade.getUpdateInterval(none));
        assertNull(SdkFacade.getFlushInterval(none));
        assertFalse(SdkFacade.isFlagSet(none));
        Properties unknown = new Properties();
        unknown.setProperty("color", "red");
        try {
            SdkFacade.sanitizeProperties(unknown);
            fail();
        } catch (ApptimizeException expected) {
        }
        // a first setup given that property logs the refusal and skips the start; the app goes on
        SdkFacade running = Apptimize.activeInstance;
        List<InitStatus> refused = new CopyOnWriteArrayList<InitStatus>();
        Apptimize.initialized = false;
        Apptimize.setup(RuntimeEnvironment.getApplication(), "facade-test",
                new ApptimizeOptions().setOnInitializedListener(refused::add), unknown);
        assertSame(running, Apptimize.activeInstance);
        assertEquals(Arrays.asList(InitStatus.STARTING), refused);
    }
}
