package com.apptimize;

import android.graphics.Bitmap;

import java.net.URI;

/** Hands fetched images to the image cache, on the given scheduler if there is one. */
class ImageFetchCallback {
    final ImageCache imageCache;
    private final Flags scheduler;

    ImageFetchCallback(ImageCache imageCache, Flags scheduler) {
        this.imageCache = imageCache;
        this.scheduler = scheduler;
    }

    void onBitmapLoaded(final URI uri, final Bitmap bitmap, final int requestId) {
        if (scheduler == null) {
            imageCache.onBitmapLoaded(uri, bitmap, requestId);
            return;
        }
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                imageCache.onBitmapLoaded(uri, bitmap, requestId);
            }
        });
    }
}
