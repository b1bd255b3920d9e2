package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apptimize.stubs.SocketServer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live connection from setup with a socket URL set, against the stub WebSocket server. */
@RunWith(RobolectricTestRunner.class)
public class LiveConnectionTest {
    private static SocketServer server;
    private static SocketClient client;
    private static final AtomicInteger changes = new AtomicInteger();

    @Before
    public void setupOnce() throws Exception {
        if (server == null) {
            server = new SocketServer().start();
            System.setProperty(SdkSettings.SOCKET_PROPERTY, server.url());
            Apptimize.setup(RuntimeEnvironment.getApplication(), "live-test", new ApptimizeOptions());
            client = Apptimize.activeInstance.getTracker().transport;
            Apptimize.activeInstance.getManager().addExperimentListener(new ExperimentListener(null, null) {
                @Override
                void onExperimentsChanged() {
                    changes.incrementAndGet();
                }
            });
        }
        // the other test may leave the client waiting for its reconnect
        await(() -> client.isOpen(), 10000);
    }

    private static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void connectsSendsHeartbeatsAndRefreshesOnServerMessagesIgnoringMalformedOnes() throws Exception {
        assertEquals(ConnectionState.OPEN, client.state);
        int opened = server.opened();
        assertTrue(opened >= 1);

        // a tick of the client's heartbeat subscription pings the server
        new SocketSubscriber(client).run();
        assertTrue(await(() -> server.pings() >= 1, 5000));

        // a JSON message: its type (a hidden string) reads as "", the first type, which refreshes the state
        int before = changes.get();
        server.sendText("{}");
        assertTrue(await(() -> changes.get() == before + 1, 5000));

        // malformed text and a binary frame are logged and ignored; the connection stays up
        server.sendText("not json");
        server.sendBytes(new byte[] {1, 2, 3});
        server.sendText("{}");
        assertTrue(await(() -> changes.get() == before + 2, 5000));
        assertEquals(ConnectionState.OPEN, client.state);
        assertEquals(opened, server.opened());
    }

    @Test
    public void reconnectsOnTheReconnectDelayAfterTheServerClosesAndClosesOnAnUnknownMessage() throws Exception {
        int opened = server.opened();
        int closed = server.closed();
        long start = System.nanoTime();
        server.closeAll();
        assertTrue(await(() -> client.state == ConnectionState.WAITING, 5000));
        assertTrue(await(() -> client.isOpen() && server.opened() == opened + 1, 10000));
        assertTrue((System.nanoTime() - start) / 1000000 >= 2900);
        assertEquals(closed + 1, server.closed());

        // a message of a type the dispatcher does not know makes the client close and wait to reconnect
        server.sendText("{\"\": \"other\"}");
        assertTrue(await(() -> server.closed() == closed + 2, 5000));
        assertTrue(await(() -> client.state == ConnectionState.WAITING, 5000));
    }
}
