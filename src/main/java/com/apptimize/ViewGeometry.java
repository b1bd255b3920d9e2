package com.apptimize;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Window coordinates of views.
 */
final class ViewGeometry {
    private ViewGeometry() {
    }

    /** The window position that the view's left/top are relative to: its parent's position. */
    static Point getOrigin(View view) {
        Point origin = new Point();
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            int[] location = new int[2];
            parent.getLocationInWindow(location);
            origin.set(location[0] - parent.getScrollX(), location[1] - parent.getScrollY());
        }
        return origin;
    }

    /** The visible part of the view in window coordinates. */
    static JSONObject getBounds(View view) throws JSONException {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        JSONObject bounds = new JSONObject();
        bounds.put("left", rect.left);
        bounds.put("top", rect.top);
        bounds.put("right", rect.right);
        bounds.put("bottom", rect.bottom);
        return bounds;
    }
}
