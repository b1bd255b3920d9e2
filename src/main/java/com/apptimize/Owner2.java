package com.apptimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;

/**
 * Fetches images: from the disk cache when they are there, otherwise over the network, storing them
 * in the disk cache. Asynchronous fetches queue up and run on the executor.
 */
class Owner2 {
    private static final String TAG = Owner2.class.getSimpleName();

    final ImageFetchCallback callback;
    final Context context;
    final ExecutorService executor;
    final NetworkClient networkClient;
    final DiskCache diskCache;
    private final LinkedList<URI> queue = new LinkedList<URI>();
    private final LinkedList<Integer> requestIds = new LinkedList<Integer>();

    Owner2(ImageFetchCallback callback, Context context, ExecutorService executor,
            NetworkClient networkClient, DiskCache diskCache) {
        this.callback = callback;
        this.context = context;
        this.executor = executor;
        this.networkClient = networkClient != null ? networkClient : new NetworkClient();
        this.diskCache = diskCache;
        diskCache.open(fromContext(context));
    }

    /** The directory the images of the app are cached in. */
    static File fromContext(Context context) {
        return new File(context.getCacheDir(), "apptimize-images");
    }

    /** Blocking fetch; null if the image cannot be loaded. */
    Bitmap fetchBitmap(URI uri) {
        byte[] bytes = diskCache.read(uri);
        if (bytes == null) {
            try {
                bytes = networkClient.get(uri);
            } catch (IOException e) {
                Logger.warnWithThrowable(TAG, "Cannot load image " + uri, e);
                return null;
            }
            diskCache.write(uri, bytes);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            Logger.warn(TAG, "Cannot decode image " + uri);
        }
        return bitmap;
    }

    void fetchAsync(URI uri, int requestId) {
        synchronized (queue) {
            queue.add(uri);
            requestIds.add(requestId);
        }
        executor.execute(new CallbackRunnable(this));
    }

    /** Fetches the next queued image and hands it to the callback. */
    void process() {
        URI uri;
        int requestId;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            uri = queue.removeFirst();
            requestId = requestIds.removeFirst();
        }
        Bitmap bitmap = fetchBitmap(uri);
        if (bitmap != null) {
            callback.onBitmapLoaded(uri, bitmap, requestId);
        }
    }
}
