package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apptimize.example.ExampleActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** View edits on the example activity's views, and the converters of edit values. */
@RunWith(RobolectricTestRunner.class)
public class ViewEditTest {
    private static final AttributeEntry ANY = new AttributeEntry(Collections.<String, String>emptyMap());
    private static final AttributeEntry LAYOUT = SelectorFactory.build(LinearLayout.class, "", null);

    private ActivityController<ExampleActivity> controller;
    private LinearLayout layout;
    private NodeFactory factory;

    /** An edit as a config's experiment carries it: a selector path from the root and the values to set. */
    private static ExperimentInfo edit(AttributeEntry target, RuleBinding... values) {
        ExperimentInfo info = new ExperimentInfo();
        info.path.addAll(Arrays.asList(ANY, LAYOUT, target));
        info.entries.addAll(Arrays.asList(values));
        return info;
    }

    /** Builds the tracker tree of the example's layout under the state the given edits make. */
    private ViewTracker track(ExperimentInfo... edits) {
        controller = Robolectric.buildActivity(ExampleActivity.class).create();
        android.view.ViewGroup content = controller.get().findViewById(android.R.id.content);
        layout = (LinearLayout) content.getChildAt(0);
        AttributeReader fields = new AttributeReader();
        // the text field a text handler registers (the SDK's own field names are hidden strings)
        fields.register(FieldSpec.create("text", FieldType.CHAR_SEQUENCE, new CharSequenceConverter(),
                PropertyAccessor.of(TextView.class, CharSequence.class, "text")));
        factory = new NodeFactory(fields, new ViewScheduler(), action -> { });
        CandidateSet all = CandidateSet.create();
        all.advance(Arrays.asList(edits));
        final CandidateSet state = all.match(ANY, new SourceMap());
        NodeParent root = new NodeParent() {
            public CandidateSet getState() { return state; }
            public List<AttributeEntry> getSelectors() { return new ArrayList<AttributeEntry>(); }
            public JSONObject toJson() { return new JSONObject(); }
            public void collectNodes(Set<NodeParent> nodes) { }
            public void refreshIfDirty(boolean force, Set<NodeParent> processedNodes) { }
        };
        return (ViewTracker) factory.createNode(layout, root, 0);
    }

    @Test
    public void textEditIsAppliedToTheMatchingViewsAndToAMatchingViewAddedLaterWhichTheManagerTracks() {
        ViewTracker tracker = track(edit(SelectorFactory.build(TextView.class, "", null),
                new RuleBinding("text", "Edited")));
        LifecycleMonitor monitor = new LifecycleMonitor();
        ActivityLifecycleRegistrar.create(RuntimeEnvironment.getApplication()).addCallbacks(monitor);
        ViewEditManager manager = new ViewEditManager(getClass().getClassLoader(), tracker, monitor,
                new Config(Apptimize.currentState), Apptimize.activeInstance.getManager(), new Dispatcher(),
                new ConfigProvider(layout.getResources()), false);
        Activity activity = controller.start().resume().get();
        ShadowLooper.idleMainLooper();
        TextView greeting = (TextView) layout.getChildAt(0);
        Button button = (Button) layout.getChildAt(1);
        assertEquals("Edited", greeting.getText().toString());
        assertTrue(button.getText().toString().startsWith("Buy"));

        TextView later = new TextView(activity);
        layout.addView(later);
        new NodeTask(factory, tracker).run();
        ShadowLooper.idleMainLooper();
        assertEquals("Edited", later.getText().toString());
        assertEquals(Collections.<Object>singletonList(later), manager.getTrackedObjects());
        assertEquals(2, manager.buildActivityJson(activity).length());
    }

    @Test
    public void editsNamingNoViewNoPropertyOrAValueOfTheWrongTypeAreSkipped() {
        track(edit(SelectorFactory.build(android.widget.ImageView.class, "", null), new RuleBinding("text", "Image")),
                edit(SelectorFactory.build(Button.class, "", null), new RuleBinding("text", "Edited"),
                        new RuleBinding("noSuchProperty", 1), new RuleBinding("text", 5)));
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith("Hello"));
        assertEquals("Edited", ((Button) layout.getChildAt(1)).getText().toString());
    }

    @Test
    public void drawableStateListAndColoursRunThroughTheConvertersAsFarAsTheHiddenKeysAllow() throws Exception {
        assertEquals(Integer.valueOf(7), new NumberIntegerConverter().fromNumber(7.9));
        assertEquals(7, new NumberIntegerConverter().toNumber(7));
        NumberConverter gravity = new NumberConverter(new JSONObject().put("left", 3).put("right", 5));
        assertEquals(Integer.valueOf(5), gravity.fromNumber(5));
        try {
            gravity.fromNumber(4);
            fail();
        } catch (JSONException expected) {
        }
        assertEquals(JSONObject.NULL, new JsonNullConverter().toJson(new JsonValue()));
        assertEquals(new JsonValue(), new JsonNullConverter().fromJson(JSONObject.NULL));

        // the colour's four component keys are hidden strings (""): only the last one written (alpha) is kept
        ColorJsonConverter<Integer> colors = new ColorJsonConverter<Integer>() {
            protected int[] toComponents(Integer c) {
                return new int[] {Color.red(c), Color.green(c), Color.blue(c), Color.alpha(c)};
            }

            protected Integer create(int red, int green, int blue) {
                return Color.rgb(red, green, blue);
            }
        };
        JSONObject red = colors.toJson(Color.RED);
        assertEquals(1, red.length());
        assertEquals(Integer.valueOf(Color.WHITE), colors.fromJson(red));

        // a state list: its state array and drawable are written under the same hidden key (""), so the
        // drawable replaces the states and decoding stops there
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(Color.RED));
        states.addState(new int[0], new ColorDrawable(Color.BLUE));
        DrawableStateCodec codec = new DrawableStateCodec(null);
        JSONObject json = codec.encode(new StateListData(null, states, null));
        assertEquals(2, json.getJSONArray("").length());
        assertEquals(Color.BLUE, json.getJSONArray("").getJSONObject(1).getJSONObject("").getInt("color"));
        try {
            codec.decode(json);
            fail();
        } catch (JSONException expected) {
        }
    }
}
