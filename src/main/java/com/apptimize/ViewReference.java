package com.apptimize;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A weak handle on a tracked view; equal to another handle on the same view.
 */
class ViewReference extends Popup {
    private final WeakReference<View> view;
    private final int hash;

    ViewReference(View view) {
        this.view = new WeakReference<View>(view);
        this.hash = System.identityHashCode(view);
    }

    View get() {
        return view.get();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ViewReference)) {
            return false;
        }
        View mine = get();
        return mine != null && mine == ((ViewReference) other).get();
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
