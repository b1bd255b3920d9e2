package com.apptimize;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class PlaceholderDrawableProvider implements DrawableSource {

    final ImageCache imageCache;
    private List<URI> uris;
    private Bitmap placeholderBitmap;
    private BitmapDrawable placeholderDrawable;

    PlaceholderDrawableProvider(ImageCache imageCache) {
        this.imageCache = imageCache;

        uris = new ArrayList<URI>();

        placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        placeholderDrawable = new BitmapDrawable(getResources(), placeholderBitmap);
    }

    public synchronized void clearUris() {
        uris.clear();
    }

    public synchronized List<URI> getUris() {
        return new ArrayList<URI>(uris);
    }

    @Override
    public void release(Drawable drawable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public URI getUri(Drawable drawable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized Drawable getDrawable(URI uri) {
        uris.add(uri);
        return placeholderDrawable;
    }

    @Override
    public Resources getResources() {
        return imageCache.getResources();
    }
}
