package com.apptimize;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;

/**
 * Lists the indexes of the visible children of a view group.
 */
final class ChildCollector {
    private ChildCollector() {
    }

    static JSONArray collect(ViewGroup group) {
        JSONArray visible = new JSONArray();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible.put(i);
            }
        }
        return visible;
    }
}
