package com.apptimize;

import android.view.View;

import org.json.JSONException;

/**
 * After the app itself set an overridden property, takes the app's value as the new original one.
 */
class OverrideApplier implements Runnable {
    final ViewTracker tracker;
    final PropertyOverride override;
    final View view;

    OverrideApplier(ViewTracker tracker, PropertyOverride override, View view) {
        this.tracker = tracker;
        this.override = override;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            tracker.pendingValues.put(override, override.currentValue(view));
        } catch (ConfigException e) {
            Logger.warnWithThrowable(ViewTracker.TAG, override.describe(), e);
        } catch (JSONException e) {
            Logger.warnWithThrowable(ViewTracker.TAG, override.describe(), e);
        }
    }
}
