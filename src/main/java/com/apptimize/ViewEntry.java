package com.apptimize;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK tracks of an activity, a view or a bound object: its id, class and view.
 */
class ViewEntry {
    private final WeakReference<Object> target;
    private final WeakReference<View> view;
    private final String className;
    private final String activityClassName;
    private final Integer referenceId;
    final ViewFinder viewFinder;
    private int id;

    private ViewEntry(Object target, View view, Activity activity, Integer referenceId,
                      IdGenerator idGenerator, ViewFinder viewFinder) {
        this.target = new WeakReference<Object>(target);
        this.view = new WeakReference<View>(view);
        this.className = target.getClass().getName();
        this.activityClassName = activity != null ? activity.getClass().getName() : null;
        this.referenceId = referenceId;
        this.viewFinder = viewFinder;
        assignIds(idGenerator);
    }

    static ViewEntry forActivity(Activity activity, IdGenerator idGenerator, ViewFinder viewFinder) {
        View decor = activity.getWindow() != null ? activity.getWindow().peekDecorView() : null;
        return new ViewEntry(activity, decor, activity, null, idGenerator, viewFinder);
    }

    static ViewEntry forView(ViewReference reference, Activity activity, View view, IdGenerator idGenerator,
                             ViewFinder viewFinder) {
        return new ViewEntry(view, view, activity, null, idGenerator, viewFinder);
    }

    static ViewEntry forObject(Object object, View view, Integer referenceId, IdGenerator idGenerator,
                               ViewFinder viewFinder) {
        return new ViewEntry(object, view, null, referenceId, idGenerator, viewFinder);
    }

    /** Gives this entry an id if it has none yet. */
    final void assignIds(IdGenerator idGenerator) {
        if (id == 0) {
            id = idGenerator.next();
        }
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("class", className);
            json.putOpt("activity", activityClassName);
            json.putOpt("referenceId", referenceId);
            View current = view.get();
            if (current != null) {
                json.put("viewId", current.getId());
                json.put("visible", current.getVisibility() == View.VISIBLE);
            }
            json.put("alive", target.get() != null);
        } catch (JSONException e) {
            Logger.errorWithThrowable(ViewEditManager.logTag, className, e);
        }
        return json;
    }
}
