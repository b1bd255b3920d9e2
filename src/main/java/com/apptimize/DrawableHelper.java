package com.apptimize;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable for conversion to and from JSON.
 */
final class DrawableHelper {
    private final Drawable drawable;

    private DrawableHelper(Drawable drawable) {
        this.drawable = drawable;
    }

    static DrawableHelper wrap(Drawable drawable) {
        return new DrawableHelper(drawable);
    }

    Drawable getDrawable() {
        return drawable;
    }

    /** The wrapped drawable; a new copy from its constant state when resources are given. */
    Drawable toDrawable(Resources resources) {
        if (resources == null || drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable(resources);
    }
}
