package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Hands out drawables by URI for view edits. */
interface DrawableSource extends ConverterSource {
    void release(Drawable drawable);

    Resources getResources();
}
