package com.apptimize;

import android.graphics.drawable.Drawable;

import java.net.URI;

/**
 * Names drawables by URI and loads them back.
 */
interface ConverterSource {
    URI getUri(Drawable drawable);

    Drawable getDrawable(URI uri);
}
