package com.apptimize;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEditManager {
    static final String logTag;
    final ExperimentManager listenerManager;
    ConfigProvider configProvider;
    private PropertyObserver observer;
    /**
     * Entries for activities
     */
    private final EntryStore<Activity> activityEntries = new EntryStore<>(true);
    /**
     * Entries for views
     */
    EntryStore<ViewReference> viewEntries = new EntryStore<>(false);
    /**
     * Entries for objects
     */
    final EntryStore<Object> objectEntries = new EntryStore<>(true);
    /**
     * A WeakHashMap (so it can apply to both Activities and Objects)
     * of the value of shouldTrack() recorded when the activity or object was bound.
     */
    final Map<Object, Boolean> visibilityMap = new WeakHashMap<>();
    IdGenerator idGenerator;
    final Dispatcher settings;
    private ServiceRegistry rootRegistry;
    final ViewFinder viewFinder;
    private final ViewChangeListener viewListener;
    final boolean checkVisibility;
    final ResultsRecorder resultsRecorder;
    private static final String[] lookupStrings;
    /** Listeners told of {@link #value} once the edits were applied. */
    private final List<Listener> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<Listener>();
    /** The value handed to the change listeners. */
    Object value;

    static {
        String[] strings = new String[6];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        lookupStrings = strings;
        logTag = ViewEditManager.class.getSimpleName();
    }

    // XORs every character with a rotating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    private static void initServices(ServiceRegistry r, ConfigProvider configProvider) {
        Resources resources = configProvider.getResources();
        ResourceHandlers.install(r, resources);
        ConfiguredResourceHandlers.install(r, resources, configProvider);
        ViewHandlers.install(r);
        TextHandlers.install(r);
        ImageHandlers.install(r);
        LayoutHandlers.install(r);
        ListHandlers.install(r);
        ButtonHandlers.install(r);
        ColorHandlers.install(r);
        AnimationHandlers.install(r);
        WebViewHandlers.install(r);
        ConfigHandlers.install(r, configProvider);
    }

    public ViewEditManager(ClassLoader resourceClassLoader, ViewTracker views, LifecycleMonitor lifecycleRegistrar, Config postAsyncTask, ExperimentManager experimentManager, Dispatcher dispatcher, ConfigProvider configProvider, boolean checkVisibility) {
        int mode = Dispatcher.mode;
        idGenerator = IdGenerator.create();
        settings = dispatcher;

        this.configProvider = configProvider;

        listenerManager = experimentManager;

        observer = new PropertyObserver(dispatcher, postAsyncTask);
        observer.addListener(new PropertyListener(this, null));

        rootRegistry = new ServiceRegistry();
        viewListener = new ViewChangeListener(this);
        viewFinder = new ViewFinder(resourceClassLoader, rootRegistry, dispatcher, viewListener, postAsyncTask);
        this.checkVisibility = checkVisibility;
        rootRegistry.register(viewFinder);
        initServices(rootRegistry, configProvider);

        resultsRecorder = new ResultsRecorder(this, lifecycleRegistrar, postAsyncTask.getExecutor(), dispatcher);
        views.addListener(new ViewAddedListener(this, null));
        views.addListener(new ViewRemovedListener(this, null));
        if (lifecycleRegistrar != null) {
            lifecycleRegistrar.addListener(new LifecycleListener(this, null));
        }
        configProvider.register(resultsRecorder);

        if (experimentManager.getExperiments() != null) {
            scheduleRefresh(false);
        }
        experimentManager.addExperimentListener(new ExperimentListener(this, null));
        viewFinder.getNotifier().addListener(new FinderListener(this, null));

        if (mode != 0) {
            Logger.flag = !Logger.flag;
        }
    }

    final List<Listener> getListeners() {
        return changeListeners;
    }

    private void scheduleRefresh(boolean reset) {
        settings.post(new ApplyTask(this, reset));
    }

    /**
     * Builds an array of JSONObjects for the given Activity and the tracked views
     *
     * @param activity The currently active Activity
     * @return A JSONArray of all of the objects we track information about
     */
    public JSONArray buildActivityJson(Activity activity) {
        int mode = Dispatcher.mode;
        settings.verifyActivity(activity);
        settings.verifyThread();
        JSONArray result = new JSONArray();
        if ( shouldTrack(activity) ) {
            result.put(getActivityEntry(activity).toJson());
            Iterator iterator = viewEntries.values().iterator();
            while (iterator.hasNext()) {
                result.put(((ViewEntry) iterator.next()).toJson());
                if (mode != 0) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * @param activity The Activity to find the corresponding ViewEntry for
     * @return A ViewEntry for the given Activity
     */
    final ViewEntry getActivityEntry(Activity activity) {
        settings.verifyActivity(activity);
        settings.verifyThread();
        ViewEntry activityEntry = activityEntries.getValue(activity);
        if (activityEntry == null) {
            activityEntry = ViewEntry.forActivity(activity, idGenerator, viewFinder);
            activityEntries.putValue(activity, activityEntry);
        }

        return activityEntry;
    }

    /**
     * Finds a ViewEntry that contains the given view+activity
     *
     * @param activity The Activity containing the given view
     * @param view     The View to find the corresponding ViewEntry for
     * @return A ViewEntry for the given view+activity
     */
    private ViewEntry getOrCreateViewEntry(Activity activity, ViewReference view, View rawView) {
        settings.verifyThread();
        ViewEntry viewEntry = viewEntries.getValue(view);
        if (viewEntry == null) {
            viewEntry = ViewEntry.forView(view, activity, rawView, idGenerator, viewFinder);
            viewEntries.putValue(view, viewEntry);
        }

        return viewEntry;
    }

    final ViewEntry getOrCreateObjectEntry(Object object, View rawView, Integer referenceId) {
        settings.verifyThread();

        ViewEntry viewEntry = objectEntries.getValue(object);
        if (viewEntry == null) {
            viewEntry = ViewEntry.forObject(object, rawView, referenceId, idGenerator, viewFinder);
            objectEntries.putValue(object, viewEntry);
        }

        return viewEntry;
    }

    /**
     * Finds the tracked edits for the given Activity
     *
     * @param activity The Activity containing the tracked edits
     * @return The edits for the given Activity
     */
    final List<AttributeEntry> getActivityEdits(Activity activity) {
        settings.verifyActivity(activity);
        settings.verifyThread();

        List<AttributeEntry> result = activityEntries.getList(activity);
        if (result == null) {
            AttributeEntry featureCodeHash = NodeFactory.create(lookupStrings[4], activity.getClass(), null);
            ComponentList list = new ComponentList(this, featureCodeHash);

            activityEntries.putList(activity, list);
            result = list;
        }

        return result;
    }

    /**
     * Finds the tracked edits for the given view+activity
     *
     * @param activity The Activity containing the tracked edits
     * @param view     The View to find the corresponding tracked edits for
     * @return The edits for the given view+activity
     */
    private List<AttributeEntry> getViewEdits(Activity activity, ViewReference view) {
        settings.verifyThread();

        List<AttributeEntry> result = viewEntries.getList(view);
        if (result == null) {
            AttributeEntry featureCodeHash = NodeFactory.create(lookupStrings[3], view.get().getClass(), activity.getClass());
            ViewEditList list = new ViewEditList(this, featureCodeHash);

            viewEntries.putList(view, list);
            result = list;
        }

        return result;
    }

    private List<AttributeEntry> getObjectEdits(Object object, Integer referenceId) {
        settings.verifyThread();

        List<AttributeEntry> result = objectEntries.getList(object);
        if (result == null) {
            AttributeEntry featureCodeHash = NodeFactory.createWithReference(lookupStrings[5], object.getClass(), null, referenceId);
            ObjectEditList list = new ObjectEditList(this, featureCodeHash);

            objectEntries.putList(object, list);
            result = list;
        }

        return result;
    }

    public List<Object> getTrackedObjects() {
        int mode = Dispatcher.mode;
        List<Object> result = new ArrayList<>();
        for(ViewReference item : viewEntries.keys()) {
            result.add(item.get());
            if (mode != 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Finds all of the ViewEntries for the current app
     *
     * @return A list of ViewEntries for the current app
     */
    final List<ViewEntry> getAllEntries() {
        ArrayList<ViewEntry> entries = new ArrayList<>();
        entries.addAll(activityEntries.values());
        entries.addAll(viewEntries.values());
        entries.addAll(objectEntries.values());
        return entries;
    }

    /**
     * Resets the dispatcher and schedules a full refresh.
     */
    final void resetAll() {
        settings.reset();
        scheduleRefresh(true);
    }

    /**
     * Schedules a repaint of the views we know about.
     */
    final void scheduleRepaint() {
        settings.schedule(new RepaintTask(this));
    }

    private void handleEditsResponse(Activity activity, JSONObject json) {
        settings.verifyActivity(activity);
        settings.verifyThread();
        resultsRecorder.update(json.optString(lookupStrings[2]));
        try {
            JSONArray arr = json.getJSONArray(lookupStrings[0]);
            List experiments = ExperimentInfo.fromJsonArray(arr);
            Integer id = idGenerator.current();
            configProvider.apply(experiments, new ApplyCallback(this, id, experiments));
        } catch (JSONException e) {
            Logger.errorWithThrowable(logTag, lookupStrings[1], e);
        }
        resultsRecorder.flush();
    }

    private void recordResult(JSONObject json) {
        resultsRecorder.record(json);
    }

    private void attachListeners(ViewEntry entry, View view) {
        settings.verifyThread();
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
            viewTreeObserver.addOnScrollChangedListener(new ScrollChangedListener(this));
        }
        if (entry != null) {
            entry.assignIds(idGenerator);
        }
        resultsRecorder.flush();
    }

    private void onActivityPaused(final Activity activity) {
        settings.pauseActivity(activity);
        settings.execute(new PauseTask(this));
    }

    /**
     * Removes all edits that are related to the given Activity.
     *
     * @param activity The Activity to remove edits for
     */
    private void removeEdits(Activity activity) {
        List<AttributeEntry> activityEdits = activityEntries.getList(activity);
        if (activityEdits != null) {
            listenerManager.removeAttributes(activityEdits);
        }
    }

    /**
     * Passes the resumed Activity on to the dispatcher.
     *
     * @param activity The resumed Activity
     */
    final void onActivityResumed(Activity activity) {
        settings.resumeActivity(activity);
    }

    private void markVisibility(Object activityOrObject, Activity activityForObject) {
        visibilityMap.put(activityOrObject, shouldTrack(activityForObject));
    }

    private void applyObjectEdits(Object object) {
        List<AttributeEntry> objectEdits = objectEntries.getList(object);
        if (objectEdits != null) {
            listenerManager.addAttributes(objectEdits);
        }
    }

    private void scheduleObjectEdit(Object object, View view, Integer referenceId) {
        settings.schedule(new ObjectEditTask(this, object, view, referenceId));
    }

    private void removeObjectEdits(Object object) {
        List<AttributeEntry> oldObjectEdits = objectEntries.getList(object);
        if (oldObjectEdits != null) {
            listenerManager.removeAttributes(oldObjectEdits);
        }
    }

    /**
     * Schedules a task on the dispatcher for the given view.
     *
     * @param view    The tracked view
     * @param rawView The Android view
     */
    private void scheduleViewEdit(final ViewReference view, final View rawView) {
        settings.execute(new ViewEditTask(this, view, rawView));
    }

    /**
     * Removes the edits tracked for the given view and schedules a follow-up task for it.
     *
     * @param view The view whose edits are removed
     */
    private void removeViewEdits(ViewReference view) {
        List<AttributeEntry> oldViewEdits = viewEntries.getList(view);
        if (oldViewEdits != null) {
            listenerManager.removeAttributes(oldViewEdits);
        }
        settings.execute(new PopupDisplayTask(this, view));
    }

    final boolean shouldTrack(Activity activity) {
        return !(checkVisibility) || (RuntimeConfig.isExplicitlyEnabled(activity));
    }

    static void _attachListeners(ViewEditManager manager, ViewEntry entry, View view) {
        manager.attachListeners(entry, view);
    }

    static List _getObjectEdits(ViewEditManager manager, Object object, Integer referenceId) {
        return manager.getObjectEdits(object, referenceId);
    }

    static ViewEntry _getOrCreateViewEntry(ViewEditManager manager, Activity activity, ViewReference view, View rawView) {
        return manager.getOrCreateViewEntry(activity, view, rawView);
    }

    static List _getViewEdits(ViewEditManager manager, Activity activity, ViewReference view) {
        return manager.getViewEdits(activity, view);
    }

    static void _onActivityPaused(ViewEditManager manager, Activity activity) {
        manager.onActivityPaused(activity);
    }

    static void _removeEdits(ViewEditManager manager, Activity activity) {
        manager.removeEdits(activity);
    }

    static void _markVisibility(ViewEditManager manager, Object activityOrObject, Activity activityForObject) {
        manager.markVisibility(activityOrObject, activityForObject);
    }

    static void _applyObjectEdits(ViewEditManager manager, Object object) {
        manager.applyObjectEdits(object);
    }

    static void _scheduleObjectEdit(ViewEditManager manager, Object object, View view, Integer referenceId) {
        manager.scheduleObjectEdit(object, view, referenceId);
    }

    static void _removeObjectEdits(ViewEditManager manager, Object object) {
        manager.removeObjectEdits(object);
    }

    static void _scheduleViewEdit(ViewEditManager manager, ViewReference view, View rawView) {
        manager.scheduleViewEdit(view, rawView);
    }

    static void _removeViewEdits(ViewEditManager manager, ViewReference view) {
        manager.removeViewEdits(view);
    }

    static void _handleEditsResponse(ViewEditManager manager, Activity activity, JSONObject json) {
        manager.handleEditsResponse(activity, json);
    }

    static void _recordResult(ViewEditManager manager, JSONObject json) {
        manager.recordResult(json);
    }

    static void _scheduleRefresh(ViewEditManager manager, boolean reset) {
        manager.scheduleRefresh(reset);
    }
}
