package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.net.URISyntaxException;

/** Names drawables by URI, registering drawables that have no URI yet. */
interface DrawableUriProvider {
    URI getUri(Drawable drawable) throws URISyntaxException;

    void registerDrawable(Drawable drawable);

    Drawable getDrawable(URI uri);

    Resources getResources();
}
