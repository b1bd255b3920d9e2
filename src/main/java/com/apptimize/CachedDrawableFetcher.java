package com.apptimize;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.net.URI;

/** Serves drawables from the image cache's memory; a placeholder stands in while an image loads. */
class CachedDrawableFetcher implements DrawableFetcher {
    final ImageCache imageCache;
    private final Drawable placeholder;

    CachedDrawableFetcher(ImageCache imageCache, Drawable placeholder) {
        this.imageCache = imageCache;
        this.placeholder = placeholder != null ? placeholder : new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public Drawable getDrawable(URI uri) {
        synchronized (imageCache) {
            Drawable cached = imageCache.drawableCache.get(uri);
            if (cached == null) {
                return placeholder;
            }
            Drawable.ConstantState state = cached.getConstantState();
            Drawable copy = state != null ? state.newDrawable(getResources()) : cached;
            imageCache.uriByDrawable.put(copy, uri);
            return copy;
        }
    }

    @Override
    public URI getUri(Drawable drawable) {
        synchronized (imageCache) {
            return imageCache.uriByDrawable.get(drawable);
        }
    }

    @Override
    public void release(Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    @Override
    public Resources getResources() {
        return imageCache.getResources();
    }
}
