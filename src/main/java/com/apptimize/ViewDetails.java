package com.apptimize;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout of a tracked view: its layout parameters, margins and padding.
 */
class ViewDetails extends JSONObject {
    final ViewTracker tracker;

    ViewDetails(ViewTracker tracker, View view) {
        this.tracker = tracker;
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                put("class", params.getClass().getName());
                put("width", params.width);
                put("height", params.height);
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    put("marginLeft", margins.leftMargin);
                    put("marginTop", margins.topMargin);
                    put("marginRight", margins.rightMargin);
                    put("marginBottom", margins.bottomMargin);
                }
            }
            put("paddingLeft", view.getPaddingLeft());
            put("paddingTop", view.getPaddingTop());
            put("paddingRight", view.getPaddingRight());
            put("paddingBottom", view.getPaddingBottom());
        } catch (JSONException e) {
            Logger.warnWithThrowable(ViewTracker.TAG, view.getClass().getName(), e);
        }
    }
}
