package com.apptimize;

/** Runs when an image the server asked for is loaded: the preview is captured again to show it. */
class PreloadCompletion implements Runnable {
    final ImageCache imageCache;

    PreloadCompletion(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public void run() {
        CaptureSession session = imageCache.listener;
        if (session != null) {
            session.capture();
        }
    }
}
