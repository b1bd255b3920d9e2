package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.apptimize.example.ExampleActivity;
import com.apptimize.stubs.ConfigServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Images of view edits fetched from the stub and cached, and screenshots of the example activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {
    private ConfigServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Application app;
    private Config config;

    @Before
    public void start() throws Exception {
        server = new ConfigServer().start();
        System.setProperty(SdkSettings.ENDPOINT_PROPERTY, server.url() + "/config");
        app = RuntimeEnvironment.getApplication();
        Apptimize.setup(app, "image-test", new ApptimizeOptions());
        config = new Config(Apptimize.currentState);
        Bitmap png = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        server.put("/img.png", bytes.toByteArray(), "image/png");
    }

    @After
    public void stop() {
        server.stop();
        executor.shutdownNow();
    }

    /** A config whose one experiment changes a drawable to the image at the URL (the change kinds are hidden: ""). */
    private static BaseEvent configShowing(String url) throws Exception {
        final List<ExperimentInfo> infos = Collections.singletonList(ExperimentInfo.fromJson(new JSONObject()
                .put("changes", new org.json.JSONArray().put(new JSONObject()
                        .put("value", new JSONObject().put("uri", url))))));
        return new BaseEvent() {
            @Override
            public int getRevision() {
                return 1;
            }

            @Override
            public List<ExperimentInfo> getExperimentInfos() {
                return infos;
            }
        };
    }

    private ImageCache newCache() {
        return new ImageCache(app, new Flags(new android.os.Handler(android.os.Looper.getMainLooper())), executor,
                null, config);
    }

    @Test
    public void imageIsFetchedDecodedCachedOnDiskAndServedFromTheCacheTheSecondTime() throws Exception {
        URI uri = URI.create(server.url() + "/img.png");
        AtomicInteger done = new AtomicInteger();
        ImageCache cache = newCache();
        cache.loadImages(configShowing(uri.toString()), done::incrementAndGet);
        assertEquals(1, done.get());
        assertEquals(1, server.hits("/img.png"));
        assertTrue(cache.isCached(configShowing(uri.toString()).getExperimentInfos()));
        assertEquals(1, new File(app.getCacheDir(), "apptimize-images").listFiles().length);
        // the views get the loaded image by its URI, and the image is named by that URI again
        DrawableUriProvider fetcher = cache.newFetcher();
        BitmapDrawable drawable = (BitmapDrawable) fetcher.getDrawable(uri);
        assertEquals(3, drawable.getBitmap().getWidth());
        assertEquals(Color.RED, drawable.getBitmap().getPixel(1, 1));
        assertEquals(uri, fetcher.getUri(drawable));

        // a new cache (empty memory) loads the image from disk without a request to the stub
        ImageCache second = newCache();
        second.loadImages(configShowing(uri.toString()), done::incrementAndGet);
        assertEquals(2, done.get());
        assertEquals(1, server.hits("/img.png"));
        assertTrue(second.isCached(configShowing(uri.toString()).getExperimentInfos()));
    }

    @Test
    public void httpFetchStopsAtTheHiddenSchemesAndAnUnreachableImageIsLoggedAndNotCached() throws Exception {
        ImageCache cache = newCache();
        // placeholder while loading: the image converter hands out the placeholder and records the URI
        PlaceholderDrawableProvider placeholders = new PlaceholderDrawableProvider(cache);
        URI uri = URI.create(server.url() + "/img.png");
        assertSame(placeholders.getDrawable(uri), placeholders.getDrawable(uri));
        assertEquals(2, placeholders.getUris().size());

        // the asynchronous fetch knows its schemes only as hidden strings (""): http is logged as unknown and
        // stays pending, so the stub is never asked and the completion never runs
        ShadowLog.clear();
        AtomicInteger done = new AtomicInteger();
        cache.fetchImages(configShowing(uri.toString()).getExperimentInfos(), done::incrementAndGet);
        ShadowLooper.idleMainLooper();
        assertEquals(0, done.get());
        assertEquals(0, server.hits("/img.png"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(uri.toString())));

        // an unreachable image: logged (its text is a hidden string) and not cached, so the views get no image
        // for it; the completion still runs
        URI unreachable = URI.create("http://localhost:1/none.png");
        ShadowLog.clear();
        cache.loadImages(configShowing(unreachable.toString()), done::incrementAndGet);
        assertEquals(1, done.get());
        assertFalse(cache.isCached(configShowing(unreachable.toString()).getExperimentInfos()));
        assertNull(cache.newFetcher().getDrawable(unreachable));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == android.util.Log.WARN));
    }

    @Test
    public void screenshotOfTheExampleActivityIsCapturedAsPngOfItsSizeAndOnlyWhenItChanged() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
        ScreenshotClient screenshots = new ScreenshotClient();
        ScreenshotData data = screenshots.capture(screenshots.draw(root, 1.0), 1.0);
        assertTrue(data.active);
        Bitmap png = BitmapFactory.decodeByteArray(data.screenshot.toByteArray(), 0, data.screenshot.size());
        assertNotNull(png);
        assertEquals(root.getWidth(), png.getWidth());
        assertEquals(root.getHeight(), png.getHeight());
        assertEquals(root.getWidth(), data.bounds.width());

        // unchanged screen: nothing new to send; a changed text: captured again
        assertFalse(screenshots.capture(screenshots.draw(root, 1.0), 1.0).active);
        TextView greeting = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        greeting.setText("Changed text");
        assertTrue(screenshots.capture(screenshots.draw(root, 1.0), 1.0).active);

        // debug logging changes nothing of it
        Logger.debugEnabled = true;
        try {
            assertFalse(screenshots.capture(screenshots.draw(root, 1.0), 1.0).active);
            greeting.setText("Changed again");
            assertTrue(screenshots.capture(screenshots.draw(root, 1.0), 1.0).active);
        } finally {
            Logger.debugEnabled = false;
        }
    }
}
