package com.apptimize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCache implements ImagePreloader, FetchTask {
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
    static final String LOG_TAG = ImageCache.class.getSimpleName();
    private final Context appContext;
    private final Flags scheduler;
    private static final Set<String> knownSchemes =
            Collections.unmodifiableSet(new SupportedSchemeSet());
    final Config config;
    SyncClient networkLoader;
    MethodInvoker resultHandler;
    final Owner2 imageFetcher;
    CaptureSession listener;

    // Reverses the XOR obfuscation applied to this class's string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean isKnownScheme(String scheme) {
        return knownSchemes.contains(scheme);
    }

    public ImageCache(Context context, Flags scheduler, ExecutorService encoderExecutor,
            NetworkClient networkClient, Config config) {
        appContext = context.getApplicationContext();
        this.scheduler = scheduler;
        this.config = config;
        try {
            this.networkLoader = new RequestBuilder(this).withHandler(STRINGS[22], ImageCache.class.getDeclaredMethod("", String.class)).build(config.getEnvironment());
            this.resultHandler = new ProxyBuilder(this).bind(STRINGS[24], ImageCache.class.getDeclaredMethod("", String.class)).build(config.getEnvironment());
        } catch (NoSuchMethodException ex) {
            Logger.infoWithThrowable(LOG_TAG, STRINGS[23], ex);
        }
        imageFetcher = new Owner2(new ImageFetchCallback(this, null), context, encoderExecutor, networkClient, diskCache);
        requestQueue = new PlaceholderDrawableProvider(this);
        for (String scheme : knownSchemes) {
            converters.put(scheme, ConverterFactory.forProvider(requestQueue));
        }
        if (Logger.debugEnabled) {
            instanceCount++;
        }
    }

    public Resources getResources() {
        return appContext.getResources();
    }

    public static int instanceCount;

    public void setListener(CaptureSession listener) {
        this.listener = listener;
    }

    private void cacheUri(String uriString) {
        URI uri = null;
        try {
            uri = new URI(uriString);
        } catch (URISyntaxException ex) {
            Logger.warnWithThrowable(LOG_TAG, STRINGS[13], ex);
        }
        if (uri != null) {
            diskCache.touch(uri);
        }
    }

    private void loadUri(String uriString) {
        config.getEnvironment().checkState();
        URI uri = null;
        try {
            uri = new URI(uriString);
        } catch (URISyntaxException ex) {
            Logger.warnWithThrowable(LOG_TAG, STRINGS[1], ex);
        }
        if (uri != null) {
            List<URI> uris = new LinkedList<>();
            uris.add(uri);

            fetchUris(uris, new PreloadCompletion(this));
        }
    }

    @Override
    public long getRetryDelay() {
        return 0;
    }

    @Override
    public void onPause() {
        // ignore
    }

    @Override
    public void onResume() {
        // ignore
    }

    @Override
    public void isRegistered() {
        // ignore
    }

    /**
     * Converters list
     */
    private Map<String, Converter<?, ?>> converters = new HashMap<>();

    private PlaceholderDrawableProvider requestQueue;

    /**
     * Converts a value with the given converter.
     *
     * @param form The Converter to use to convert
     * @param value The value to convert
     */
    private static <S, T> void convertValue(Converter<S, T> form, Object value) throws JSONException, ConfigException {
        if (!form.getSourceType().isInstance(value)) {
            throw new JSONException(STRINGS[2] + value);
        }
        S source = form.getSourceType().cast(value);
        form.fromNumber(source);
    }

    /**
     * Convert a list of values into a list of URIs
     *
     * @param values {@link List<ExperimentInfo>}
     * @return The corresponding URIs
     */
    private synchronized List<URI> resolveUris(List<ExperimentInfo> values) {
        List<Change> parts = ExperimentInfo.collectChanges(values);
        requestQueue.clearUris();
        try {
            for (Change part : parts) {
                if (part instanceof ValueChange) {
                    ValueChange valueChange = (ValueChange) part;
                    if (converters.containsKey(valueChange.getKind())) {
                        convertValue(converters.get(valueChange.getKind()), valueChange.getValue());
                    }
                }
            }
        } catch (JSONException ex) {
            Logger.warnWithThrowable(LOG_TAG, STRINGS[21], ex);
        } catch (ConfigException ex) {
            Logger.warnWithThrowable(LOG_TAG, STRINGS[20], ex);
        }
        return requestQueue.getUris();
    }

    /**
     * Fetches the images referenced by the given experiments; the runnable runs once they are loaded.
     */
    public void fetchImages(List<ExperimentInfo> infos, Runnable runnable) {
        List<URI> uris = resolveUris(infos);
        if (uris.isEmpty()) {
            runnable.run();
            return;
        }
        fetchUris(uris, runnable);
    }

    /**
     * Predownload the images represented by the given changes.
     *
     * @param event {@link BaseEvent}
     * @param runnable {@link Runnable} to be fired once the given Images have been preloaded
     */
    @Override
    public void preloadImages(BaseEvent event, Runnable runnable) {
        fetchImages(event.getExperimentInfos(), runnable);
    }

    /**
     * Blocking load of a list of image files.
     */
    @Override
    public void loadImages(BaseEvent event, Runnable runnable) {
        for (URI uri : resolveUris(event.getExperimentInfos())) {
            Bitmap bitmap = imageFetcher.fetchBitmap(uri);
            if (bitmap == null) {
                Logger.warnTagged(LOG_TAG, String.format(STRINGS[3], uri));
                break;
            }
            storeBitmap(uri, bitmap);
        }
        runnable.run();
    }

    public DrawableUriProvider newFetcher() {
        return new DrawableUriMapper(this);
    }

    /**
     * Checks that all images referenced by the given experiments are in the memory cache.
     * @param data {@link List<ExperimentInfo>}
     * @return Whether all assets referenced were loaded in memory
     */
    public synchronized boolean isCached(List<ExperimentInfo> data) {
        for (URI uri : resolveUris(data)) {
            if (!drawableCache.containsKey(uri)) {
                return false;
            }
        }
        return true;
    }

    Map<URI, Drawable> drawableCache = new HashMap<>();

    Map<Drawable, URI> uriByDrawable = new WeakHashMap<>();
    private Set<URI> pendingUris = new HashSet<>();

    private Map<URI, Integer> requestIds = new HashMap<>();

    private int generation = 0;

    Map<Integer, List<Runnable>> pendingCallbacks = new ConcurrentHashMap<>();

    final DiskCache diskCache = new DiskCache(this, null);

    // Fetch a list of images, noting their pending status. The callback will be run when all the
    // images have been loaded.
    private synchronized void fetchUris(List<URI> uris, Runnable callback) {
        generation++;

        pendingUris.clear();
        pendingCallbacks.clear();
        for (URI uri : uris) {
            // Do nothing if the image is in the memory cache. Otherwise, build the request.
            if (drawableCache.containsKey(uri)) {
              continue;
            }
            Logger.debugTagged(LOG_TAG, STRINGS[15] + uri);

            pendingUris.add(uri);
            if (uri.getScheme().equals(STRINGS[14])) {
                if (listener != null) {
                    requestIds.put(uri, generation);
                    listener.requestImage(uri);
                }
            } else if (uri.getScheme().equals(STRINGS[19]) || uri.getScheme().equals(STRINGS[16])) {
                imageFetcher.fetchAsync(uri, generation);
            } else if (uri.getScheme().equals(STRINGS[18])) {
                pendingUris.remove(uri);
            } else {
                Logger.warnTagged(LOG_TAG, STRINGS[17] + uri);
            }
        }

        pendingCallbacks.put(generation, new ArrayList<Runnable>());
        pendingCallbacks.get(generation).add(callback);

        notifyIfDone(generation);
    }

    private synchronized void notifyIfDone(int requestId) {
        // Stale request, or there are outstanding requests that have not yet returned.
        if (requestId != generation || !pendingUris.isEmpty()) {
            return;
        }

        scheduler.post(new CallbackNotifier(this, requestId));

        DiskCache.flush(diskCache);
    }

    private synchronized void storeBitmap(URI uri, Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);

        diskCache.touch(uri);

        drawableCache.put(uri, drawable);
        uriByDrawable.put(drawable, uri);
        pendingUris.remove(uri);
    }

    final synchronized void onBitmapLoaded(URI uri, Bitmap bitmap, int requestId) {
        Logger.infoTagged(LOG_TAG, STRINGS[0] + uri);

        storeBitmap(uri, bitmap);
        notifyIfDone(requestId);
    }

    private byte[] decodeDataUri(String dataUri) throws IOException {
        if (!dataUri.startsWith(STRINGS[10])) {
            throw new IOException(STRINGS[11] + dataUri);
        }
        return AssetDecoder.decode(dataUri.substring(STRINGS[12].length()));
    }

    public void handleResponse(JSONObject responseJsonObj) {
        try {
            String imageDataUrl = responseJsonObj.getString(STRINGS[7]);
            byte[] imageByteArray = decodeDataUri(imageDataUrl);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
            URI uri = new URI(responseJsonObj.getString(STRINGS[6]));

            diskCache.write(uri, imageByteArray);

            if (requestIds.containsKey(uri)) {
                onBitmapLoaded(uri, bitmap, requestIds.get(uri).intValue());
            }
            else
                Logger.infoTagged(LOG_TAG, STRINGS[5] + uri);
        } catch (JSONException ex) {
            Logger.errorWithThrowable(LOG_TAG, STRINGS[8], ex);
        } catch (IOException ex) {
            Logger.errorWithThrowable(LOG_TAG, STRINGS[4], ex);
        } catch (URISyntaxException ex) {
            Logger.errorWithThrowable(LOG_TAG, STRINGS[9], ex);
        }

    }
}
