package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExperimentSpec extends BaseEvent implements ConfigEntry, TreeNode {

    private final int version;
    private final String name;
    private final int revision;
    private final List<String> optionalNames;
    private final List<String> names;
    private final TargetingSpec targeting;
    private final ExperimentState rules;
    private final List<VariantSpec> variants;
    private final List<ActionSpec> actions;
    private final List<RuleItem> events;
    private final List<FilterSpec> filters;
    private static final String[] strings;

    // String table initialisation
    static {
        String[] result = new String[22];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int at = pos;
                    while (true) {
                        char ch = current[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 64;
                                break;
                            case 1:
                                key = 24;
                                break;
                            case 2:
                                key = 103;
                                break;
                            case 3:
                                key = 111;
                                break;
                            default:
                                key = 53;
                                break;
                        }
                        current[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = result;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = result;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = result;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = result;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = result;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = result;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = result;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = result;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = result;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = result;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = result;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = result;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = result;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = result;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = result;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            target = result;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            target[index] = decoded;
                            target = result;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue decode;
                        case 17:
                            target[index] = decoded;
                            target = result;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue decode;
                        case 18:
                            target[index] = decoded;
                            target = result;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue decode;
                        case 19:
                            target[index] = decoded;
                            target = result;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue decode;
                        case 20:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        strings = result;
    }

    private ExperimentSpec(int version, String name, int revision, List<String> optionalNames, List<String> names,
                          TargetingSpec targeting, ExperimentState rules, List<VariantSpec> variants,
                          List<ActionSpec> actions, List<RuleItem> events, List<FilterSpec> filters) {
        this.version = version;
        this.name = name;
        this.revision = revision;
        this.optionalNames = Collections.unmodifiableList(new ArrayList<String>(optionalNames));
        this.names = Collections.unmodifiableList(new ArrayList<String>(names));
        this.targeting = targeting;
        this.rules = rules;
        this.variants = Collections.unmodifiableList(new ArrayList<VariantSpec>(variants));
        this.actions = Collections.unmodifiableList(new ArrayList<ActionSpec>(actions));
        this.events = Collections.unmodifiableList(new ArrayList<RuleItem>(events));
        this.filters = Collections.unmodifiableList(new ArrayList<FilterSpec>(filters));
    }

    public static ExperimentSpec fromJson(JSONObject json, AppContext context) {
        try {
            int version = json.getInt(strings[1]);
            if (version != 4) {
                throw new ConfigException2(strings[3]);
            }
            String name = json.getString(strings[11]);
            if ((name == null) || "".equals(name)) {
                throw new ConfigException2(strings[6]);
            }
            int revision = json.getInt(strings[0]);
            List<String> optionalNames = new ArrayList<>();
            JSONArray optArr = json.optJSONArray(strings[10]);
            if (optArr != null) {
                for (int i = 0; i != optArr.length(); i++) {
                    optionalNames.add(optArr.getString(i));
                }
            }

            List<String> names = new ArrayList<>();
            JSONArray namesArr = json.getJSONArray(strings[12]);
            for (int i = 0; i != namesArr.length(); i++) {
                String n = namesArr.getString(i);
                if ((n == null) || "".equals(n)) {
                    throw new ConfigException2(strings[7]);
                }
                names.add(n);
            }
            if (names.size() == 0) {
                throw new ConfigException2(strings[4]);
            }
            TargetingSpec targeting = TargetingSpec.fromJson(json, context);
            ExperimentState rules = ExperimentState.fromJson(json, context);
            List<VariantSpec> variants = new ArrayList<>();
            JSONArray variantsArr = json.optJSONArray(strings[8]);
            if (variantsArr != null) {
                for (int i = 0; i != variantsArr.length(); i++) {
                    variants.add(VariantSpec.fromJson(variantsArr.getJSONObject(i), context));
                }
            }
            List<ActionSpec> actions = new ArrayList<>();
            JSONArray actionsArr = json.optJSONArray(strings[9]);
            if (actionsArr != null) {
                for (int i = 0; i != actionsArr.length(); i++) {
                    actions.add(ActionSpec.fromJson(actionsArr.getJSONObject(i), context));
                }
            }

            List<RuleItem> events = new ArrayList<>();
            JSONArray eventsArr = json.optJSONArray(strings[2]);
            if (eventsArr != null) {
                for (int i = 0; i != eventsArr.length(); i++) {
                    events.add(RuleItem.fromJson(eventsArr.getJSONObject(i), context));
                }
            }

            List<FilterSpec> filters = new ArrayList<>();
            JSONArray filtersArr = json.optJSONArray(strings[5]);
            if (filtersArr != null) {
                for (int i = 0; i < filtersArr.length(); i++) {
                    filters.add(FilterSpec.fromJson(filtersArr.getJSONObject(i), context));
                }
            }
            return new ExperimentSpec(version, name, revision, optionalNames, names, targeting, rules,
                        variants, actions, events, filters);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public JSONObject toJson() throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put(strings[14], this.version);
        json.put(strings[17], this.name);
        json.put(strings[15], this.revision);

        if (!this.optionalNames.isEmpty()) {
            JSONArray arr = new JSONArray();
            for (String n : this.optionalNames) {
                arr.put(n);
            }

            json.put(strings[20], arr);
        }

        JSONArray namesArr = new JSONArray();
        for (String n : this.names) {
            namesArr.put(n);
        }

        json.put(strings[19], namesArr);

        targeting.writeTo(json);
        rules.writeTo(json);

        if (!this.variants.isEmpty()) {
            JSONArray arr = new JSONArray();
            for (VariantSpec i : this.variants) {
                arr.put(i.toJson());
            }
            json.put(strings[21], arr);
        }

        if (!this.actions.isEmpty()) {
            JSONArray actionsArr = new JSONArray();
            for (ActionSpec a : this.actions) {
                actionsArr.put(a.toJson());
            }
            json.put(strings[18], actionsArr);
        }

        if (!this.events.isEmpty()) {
            JSONArray eventsArr = new JSONArray();
            for (RuleItem e : this.events) {
                eventsArr.put(e.toJson());
            }
            json.put(strings[13], eventsArr);
        }

        if (!this.filters.isEmpty()) {
            JSONArray trArr = new JSONArray();
            for (FilterSpec tr : this.filters) {
                trArr.put(tr.toJson());
            }
            json.put(strings[16], trArr);
        }
        return json;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public List<String> getNames() {
        return names;
    }

    @Override
    public List<TargetingRule> getTargetingRules() {
        return targeting.getRules();
    }

    @Override
    public List<TargetingRule> getRules() {
        return rules.getRules();
    }

    public List<FilterSpec> getFilters() {
        return filters;
    }

    public Experiment findVariant(final long id) {

        final AtomicReference<Experiment> result = new AtomicReference<Experiment>();

        this.accept(new SingleResultVisitor(new VariantLookup(this, id, result)));

        return result.get();
    }

    @Override
    public List<ExperimentInfo> collectVariantItems() {

        final ArrayList<ExperimentInfo> result = new ArrayList<ExperimentInfo>();

        this.accept(new EventVisitor(new ExperimentInfoCollector(this, result)));

        return result;
    }

    public List<RuleItem> getEvents() {
        return events;
    }

    /** The experiment (variant) of this config with the given id, or null. */
    public Experiment findExperiment(long id) {
        return findVariant(id);
    }

    /** The experiments (variants) of this config. */
    public List<Experiment> getExperiments() {
        return collectVariants();
    }

    public List<Experiment> collectVariants() {
        final ArrayList<Experiment> result = new ArrayList<Experiment>();
        this.accept(new EventVisitor(new ExperimentCollector(this, result)));
        return result;
    }

    public List<TimestampedItem> collectEventItems() {
        final ArrayList<TimestampedItem> result = new ArrayList<TimestampedItem>();
        this.accept(new EventVisitor(new TimestampedItemCollector(this, result)));
        return result;
    }

    @Override
    public boolean accept(TargetFilter targetFilter) {
        return targetFilter.accepts(this);
    }

    @Override
    public List<TreeNode> children() {
        List<TreeNode> allChildren = new ArrayList<>();

        allChildren.addAll(variants);
        allChildren.addAll(actions);
        allChildren.addAll(events);
        allChildren.addAll(filters);

        return Collections.unmodifiableList(allChildren);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
