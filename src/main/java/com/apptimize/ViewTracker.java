package com.apptimize;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTracker implements NodeOperations {
    static final String TAG = ViewTracker.class.getSimpleName();

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    private final WeakReference<View> viewRef;
    private final ViewScheduler scheduler;
    private final NodeFactory factory;
    final AttributeReader propertyResolver;
    private final ActionHandler dispatcher;

    Map<PropertyOverride<?, ?, ?>, Object> pendingValues;

    private NodeParent parent;
    private Integer index;
    private boolean frozen;

    private List<NodeOperations> children;
    CandidateSet snapshot;

    private Integer lastHash = null;

    private List<LongKey> triggers = new ArrayList<>();

    boolean applying = false;
    private Set<PropertyOverride<?, ?, ?>> inFlight = new HashSet<>();

    public ViewTracker(View view, NodeParent parent, Integer index, NodeFactory factory) {

        viewRef = new WeakReference<View>(view);
        this.parent = parent;
        this.index = index;
        this.pendingValues = new HashMap<>();
        this.factory = factory;
        propertyResolver = factory.getAttributeReader();
        scheduler = factory.getViewScheduler();
        dispatcher = factory.getDispatcher();
        children = new ArrayList<>();
        snapshot = CandidateSet.create();

        if (NodeFactory.stopEarly) {
            Logger.stateFlag = !Logger.stateFlag;
        }
    }

    /** Reverses the XOR obfuscation applied to the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void reset() {
        finish();

        children = createChildren();
    }

    @Override
    public void attach(NodeParent parent, Integer index) {
        if(!frozen) {
            this.parent = parent;
            this.index = index;
        }
        finish();
    }

    @Override
    public void release() {
        frozen = true;
    }

    private CandidateSet computeState() {
        View view = viewRef.get();
        if (view == null) {
            return CandidateSet.create();
        }
        return parent.getState().matchExpanded(createTarget(view), new StateBuilder(propertyResolver, view, pendingValues));
    }

    @Override
    public void finish() {
        applyState(computeState());
    }

    private void applyState(CandidateSet state) {
        if (snapshot.isEmpty() && state.isEmpty()) return;
        snapshot = state;

        for (NodeOperations tracker : children) {
            tracker.finish();
            if (NodeFactory.stopEarly) break;
        }

        for (StateEntry entry : snapshot.collectEntries()) {
            dispatcher.handle(entry.getOverride());
            if (NodeFactory.stopEarly) break;
        }

        triggers = snapshot.getTriggers();
        attachListener();

        lastHash = state.firstHash();
    }

    @Override
    public JSONObject toJson() {
        try {
            return buildJson();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    protected List<NodeOperations> createChildren() {
        List<NodeOperations> children = new ArrayList<>();
        View view = viewRef.get();
        if (view == null) {
            return children;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            int childCount = group.getChildCount();

            for (int i = 0; i < childCount; i++) {
                if (factory.accepts(group.getChildAt(i)) || NodeFactory.stopEarly) {
                    children.add(factory.createNode(group.getChildAt(i), this, i));
                }
                if (NodeFactory.stopEarly) break;
            }
        }

        return children;
    }

    private final List<ViewAddedListener> addedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<ViewRemovedListener> removedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    void addListener(ViewAddedListener listener) {
        addedListeners.add(listener);
    }

    void addListener(ViewRemovedListener listener) {
        removedListeners.add(listener);
    }

    /** Tells the listeners of the child views that came or went between the two child lists. */
    private void notifyChildChanges(List<NodeOperations> before, List<NodeOperations> after) {
        Set<View> old = childViews(before);
        Set<View> now = childViews(after);
        for (View view : now) {
            if (!old.contains(view)) {
                for (ViewAddedListener listener : addedListeners) {
                    listener.onViewAdded(view);
                }
            }
        }
        for (View view : old) {
            if (!now.contains(view)) {
                for (ViewRemovedListener listener : removedListeners) {
                    listener.onViewRemoved(view);
                }
            }
        }
    }

    private static Set<View> childViews(List<NodeOperations> nodes) {
        Set<View> views = new HashSet<>();
        for (NodeOperations node : nodes) {
            View view = node instanceof ViewTracker ? ((ViewTracker) node).viewRef.get() : null;
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    @Override
    public void process() {

        List<NodeOperations> prevChildren = children;
        children = createChildren();
        notifyChildChanges(prevChildren, children);
        HashSet<NodeParent> processedNodes = new HashSet<>();
        collectNodes(processedNodes);

        for (NodeOperations node : prevChildren) {
            node.refreshIfDirty(false, processedNodes);
            if (NodeFactory.stopEarly) break;
        }
    }

    @Override
    public void collectNodes(Set<NodeParent> nodes) {
        for (NodeOperations child: children) {
            nodes.add(child);
            child.collectNodes(nodes);
            if (NodeFactory.stopEarly) break;
        }
    }

    private JSONObject buildJson() throws JSONException {
        scheduler.flush();

        View view = viewRef.get();
        if (view == null) {
            return new JSONObject();
        }

        JSONObject object = describeView(view);
        JSONArray tags = propertyResolver.collectTags(view);
        applyValues(view, tags);
        if (tags.length() == 0) {
            Logger.verboseTagged(TAG, STRINGS[14] + view.getClass().getName());
        }

        JSONArray rawChildren = new JSONArray();
        for (NodeParent tracker : children) {
            rawChildren.put(tracker.toJson());
            if (NodeFactory.stopEarly) break;
        }
        object.put(STRINGS[15], rawChildren);
        object.put(STRINGS[16], tags);
        return object;
    }

    private void applyValues(View view, JSONArray tags) throws JSONException {
        for(int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            PropertyOverride override = propertyResolver.findOverride(view, tag.getString(STRINGS[18]));

            Object value;
            if (pendingValues.containsKey(override)) {
                value = pendingValues.get(override);
                if (NodeFactory.stopEarly) {
                    value = tag.get(STRINGS[19]);
                }
            } else {
                value = tag.get(STRINGS[19]);
            }

            tag.put(STRINGS[17], value);
            if (NodeFactory.stopEarly) break;
        }
    }

    @Override
    public CandidateSet getState() {
        return snapshot;
    }

    @Override
    public List<AttributeEntry> getSelectors() {
        View view = viewRef.get();
        if (view == null) {
            return new ArrayList<>();
        }
        List<AttributeEntry> output = parent.getSelectors();
        output.add(createTarget(view));
        return output;
    }

    protected AttributeEntry createTarget(View view) {
        return SelectorFactory.build(view.getClass(), STRINGS[13], index);
    }

    private JSONObject describeView(View view) throws JSONException {
        Point handframeOrigin = ViewGeometry.getOrigin(view);

        JSONObject object = new JSONObject();
        object.put(STRINGS[3], view.getLeft() + handframeOrigin.x);
        object.put(STRINGS[10], view.getClass().getName());
        object.put(STRINGS[5], AttributeEntry.listToJson(getSelectors()));
        object.put(STRINGS[12], collectTags(view));
        object.put(STRINGS[7], describeLayout(view));
        object.put(STRINGS[11], view.getWidth());
        object.put(STRINGS[8], view.getTop() + handframeOrigin.y);
        object.put(STRINGS[6], view.getHeight());
        object.put(STRINGS[9], ViewGeometry.getBounds(view));
        if (!(view instanceof ViewGroup) || Build.VERSION.SDK_INT < 18) {
            return object;
        }

        object.put(STRINGS[4], ChildCollector.collect((ViewGroup) view));
        return object;
    }

    private JSONObject describeLayout(View view) {
        return new ViewDetails(this, view);
    }

    protected JSONArray collectTags(View view) {
        JSONArray output = new JSONArray();
        if (view.isClickable()) {
            output.put(STRINGS[2]);
        }
        return output;
    }

    @Override
    public void refreshIfDirty(boolean force, Set<NodeParent> processedNodes) {
        if (!frozen || force) {
            if(!processedNodes.contains(this)) {
                applyAll();
            }
            for (NodeOperations child : children) {
                child.refreshIfDirty(false, processedNodes);
                if (NodeFactory.stopEarly) break;
            }
        }
    }

    private void applyAll() {
        applyPending(Collections.<PropertyOverride>emptySet());
    }

    void applyPending(Collection<PropertyOverride> exclude) {
        scheduler.begin();

        View view = viewRef.get();
        if (view == null) {
            return;
        }

        boolean oldVal = applying;
        applying = true;
        try {
            if (pendingValues.isEmpty()) {
                return;
            }

            for (Map.Entry<PropertyOverride<?, ?, ?>, Object> entry : pendingValues.entrySet()) {
                PropertyOverride override = entry.getKey();

                if (!exclude.contains(override) || NodeFactory.stopEarly) {
                    boolean changed = true;
                    try {
                        changed = !JsonUtils.valuesEqual(override.currentValue(view), entry.getValue());
                    } catch (ConfigException error) {
                        Logger.warnWithThrowable(TAG, STRINGS[20] + override.getKey(), error);
                    } catch (JSONException error) {
                        Logger.warnWithThrowable(TAG, STRINGS[21] + override.getKey(), error);
                    }
                    if (changed) {
                        override.apply(view, entry.getValue());
                    }
                    if (NodeFactory.stopEarly) return;
                }
            }
        } finally {
            applying = oldVal;
        }
    }

    private void scheduleUpdate(PropertyOverride override) {
        if (!RuntimeConfig.isOnMainThread()) {
            throw new IllegalStateException(STRINGS[22]);
        }

        if (!pendingValues.containsKey(override)) {
            return;
        }

        View view = viewRef.get();
        if (view == null) {
            return;
        }

        scheduler.post(new OverrideApplier(this, override, view));
    }

    private void attachListener() {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        scheduler.schedule(view, new ViewBindingUpdater(this, view));
    }

    @Override
    public void bindMethod(PropertyOverride override, Method method) {
        if (applying || inFlight.contains(override)) {
            return;
        }
        try {
            inFlight.add(override);
            if (DebugFlags.enabled) {
                OverrideRegistry.register(override, method);
            }
            scheduleUpdate(override);
            finish();
        } finally {
            inFlight.remove(override);
        }
    }

    protected WeakReference<View> getViewRef() {
        return viewRef;
    }

    @Override
    public void prepare() {
        for (LongKey trigger: triggers) {
            if(trigger.getValue().equals(STRINGS[0])) {
                dispatcher.handle(trigger.getName());
            }
            if (NodeFactory.stopEarly) break;
        }
    }

    @Override
    public void commit() {
        for (LongKey trigger: triggers) {
            if(trigger.getValue().equals(STRINGS[1])) {
                dispatcher.handle(trigger.getName());
            }
            if (NodeFactory.stopEarly) break;
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
