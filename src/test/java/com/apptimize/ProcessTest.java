package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The state shared between processes: the bound service, the pid lock, preferences migration and reset. */
@RunWith(RobolectricTestRunner.class)
public class ProcessTest {
    private static final ApptimizeOptions options = new ApptimizeOptions().setMultiprocessModeEnabled(true);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setupOnce() {
        Apptimize.setup(app, "process-test", options);
    }

    @Test
    public void bridgeMessagesReachTheServiceTheRepliesComeBackAndAnUnknownTypeIsLogged() throws Exception {
        ServiceBridge bridge = new ServiceBridge(Apptimize.currentState.getSettings(), app, new EventReporter());
        List<String> replies = new CopyOnWriteArrayList<String>();
        bridge.setListener(message -> replies.add(message.what + ":" + message.arg1));
        // Robolectric does not create a bound service: it hands the connection the binder given here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApptimizeService.class),
                Robolectric.setupService(ApptimizeService.class).onBind(null));

        bridge.sendFlush();
        for (int i = 0; i < 200 && replies.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the registration of the handshake, then the foreground grant for the flush
        assertEquals(Arrays.asList("4:0", "3:1"), replies);

        ServiceBridge.dispatchMessage(bridge, Message.obtain(null, 99));
        boolean logged = false;
        for (int i = 0; i < 200 && !logged; i++) {
            Thread.sleep(10);
            logged = ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith("Unknown message type 99"));
        }
        assertTrue(logged);
    }

    @Test
    public void pidLockFileTakesTheLockAndRefusesASecondHolderWhileHeld() throws Exception {
        File file = new File(app.getFilesDir(), "pid.lock");
        PidLockFile holder = new PidLockFile(file);
        holder.stop();
        assertEquals(String.valueOf(Process.myPid()), new String(Files.readAllBytes(file.toPath())));
        try {
            new PidLockFile(file).stop();
            fail();
        } catch (OverlappingFileLockException expected) {
        }
        holder.execute();
        new PidLockFile(file).stop();
    }

    @Test
    public void preferencesMigrationMovesTheOldValueOnce() {
        SharedPreferences old = app.getSharedPreferences("old", Context.MODE_PRIVATE);
        old.edit().putLong("last", 42L).commit();
        PreferenceStore store = new PreferenceStore(app.getSharedPreferences("new", Context.MODE_PRIVATE));
        store.migrate("moved", new LongPreferenceWriter(store, "last", old.getLong("last", 0L)), old);
        store.migrate("moved", new EditorClearer(store), old);
        assertEquals(42L, store.preferences.getLong("last", 0L));
    }

    @Test
    public void resetClearsTheStoredStateAndSetsUpAgainWithTheSameKeyAndOptions() {
        SdkFacade before = Apptimize.activeInstance;
        Context context = before.getContext();
        ApptimizeVar<String> color = ApptimizeVar.createString("color", "blue");
        Apptimize.setVariableValue(color, "red");
        assertTrue(ProcessCoordinator.getInstance().isRegistered(context));

        Apptimize.reset();
        assertEquals("blue", color.value());
        assertFalse(ProcessCoordinator.getInstance().isRegistered(context));
        assertNotSame(before, Apptimize.activeInstance);
        assertEquals("process-test", Apptimize.activeInstance.getAppKey());
        assertSame(options, Apptimize.activeInstance.getOptions());
    }
}
