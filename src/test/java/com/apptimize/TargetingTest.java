package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Targeting rules evaluated the way StateSyncManager does it: rule.evaluate(ConfigState),
 * where null means "could not be evaluated" and leaves the experiment out.
 * The rule JSON keys are obfuscated strings that decode to "" at runtime, so most rules
 * are built with TargetingRule's own constructor (the one fromJson ends in).
 */
@RunWith(RobolectricTestRunner.class)
public class TargetingTest {

    private static TargetingRule rule(Condition source, Operator operator, Object value) throws Exception {
        Constructor<TargetingRule> constructor = TargetingRule.class.getDeclaredConstructor(
                ValueType.class, Condition.class, Operator.class, Object.class, AppContext.class);
        constructor.setAccessible(true);
        return constructor.newInstance(TargetingRule.typeForOperator(operator), source, operator, value, null);
    }

    private static TargetingRule compound(Operator operator, TargetingRule... rules) throws Exception {
        return rule(null, operator, Collections.unmodifiableList(Arrays.asList(rules)));
    }

    private static ConfigState state(Map<String, Object> custom, Map<String, Object> all,
                                     Map<String, Boolean> flags, Map<String, Set<String>> groups) {
        return new ConfigState(null, custom, all, flags, new ArrayList<Map<String, Object>>(), groups, null, 1);
    }

    private static Map<String, Object> attrs(Object... pairs) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static ConfigState props(Object... pairs) {
        return state(attrs(), attrs(pairs), new HashMap<String, Boolean>(), new HashMap<String, Set<String>>());
    }

    @Test
    public void matchingRulesApplyAndOthersDoNot() throws Exception {
        TargetingRule country = rule(new ValueCondition("country"), Operator.EQUALS, "us");
        TargetingRule adult = rule(new ValueCondition("age"), Operator.GREATER_THAN_OR_EQUAL, 18);
        TargetingRule plan = rule(new ValueCondition("plan"), Operator.IN_LIST, Arrays.<Object>asList("pro", "team"));
        TargetingRule notBanned = rule(new ValueCondition("plan"), Operator.NOT_IN_LIST, Arrays.<Object>asList("banned"));
        TargetingRule email = rule(new ValueCondition("email"), Operator.MATCHES_REGEX, ".*@example\\.com");
        List<TargetingRule> rules = Arrays.asList(country, adult, plan, notBanned, email);

        ConfigState user = props("country", "US", "age", "21", "plan", "team", "email", "a@example.com");
        assertEquals(new HashSet<TargetingRule>(rules), TargetingRule.filterMatching(rules, user));

        ConfigState other = props("country", "de", "age", 16, "plan", "banned", "email", "a@other.org");
        assertTrue(TargetingRule.filterMatching(rules, other).isEmpty());
        assertEquals(new HashSet<TargetingRule>(rules), TargetingRule.filterNotMatching(rules, other));
    }

    @Test
    public void flagsAndGroupsAreTested() throws Exception {
        TargetingRule flag = rule(new ReferenceCondition("beta"), Operator.IS_TRUE, null);
        TargetingRule group = rule(new ListCondition("tags"), Operator.INTERSECTS,
                new HashSet<String>(Arrays.asList("vip", "staff")));
        Map<String, Boolean> flags = new HashMap<String, Boolean>();
        flags.put("beta", true);
        Map<String, Set<String>> groups = new HashMap<String, Set<String>>();
        groups.put("tags", new HashSet<String>(Arrays.asList("new", "vip")));
        ConfigState state = state(attrs(), attrs(), flags, groups);
        assertTrue(flag.evaluate(state));
        assertTrue(group.evaluate(state));

        flags.put("beta", false);
        groups.put("tags", Collections.singleton("new"));
        state = state(attrs(), attrs(), flags, groups);
        assertFalse(flag.evaluate(state));
        assertFalse(group.evaluate(state));
    }

    @Test
    public void nestedAndOrNotFollowThreeValuedLogic() throws Exception {
        ConfigState state = props("a", 1, "b", 2);
        TargetingRule yes = rule(new ValueCondition("a"), Operator.EQUALS, 1);
        TargetingRule no = rule(new ValueCondition("b"), Operator.LESS_THAN, 2);
        TargetingRule unknown = rule(new ValueCondition("missing"), Operator.EQUALS, 1);

        assertTrue(compound(Operator.AND, yes, compound(Operator.OR, no, yes)).evaluate(state));
        assertFalse(compound(Operator.AND, yes, no).evaluate(state));
        assertTrue(compound(Operator.NOT, no).evaluate(state));
        assertNull(compound(Operator.NOT, yes, no).evaluate(state));
        // undetermined parts: AND stays open unless something is false, OR unless something is true
        assertNull(compound(Operator.AND, yes, unknown).evaluate(state));
        assertFalse(compound(Operator.AND, unknown, no).evaluate(state));
        assertTrue(compound(Operator.OR, unknown, yes).evaluate(state));
        assertNull(compound(Operator.OR, unknown, no).evaluate(state));
        assertTrue(compound(Operator.IS_UNDETERMINED, unknown).evaluate(state));
        assertTrue(compound(Operator.IS_DETERMINED, no).evaluate(state));
    }

    @Test
    public void historyRulesSeeEveryEntryOfEachStateAlsoWithDebugLoggingOn() throws Exception {
        TargetingRule pro = rule(new NestedCondition("", null), Operator.MATCHES_ATTRIBUTES,
                Collections.singletonMap("plan", "pro"));
        List<Map<String, Object>> history = Arrays.asList(attrs("plan", "free"), attrs("plan", "pro"));
        Logger.debugEnabled = true;
        try {
            for (int i = 0; i < 2; i++) {
                assertTrue(pro.evaluate(new ConfigState(null, attrs(), attrs(), new HashMap<String, Boolean>(),
                        history, new HashMap<String, Set<String>>(), null, 1)));
            }
        } finally {
            Logger.debugEnabled = false;
        }
    }

    @Test
    public void unevaluableRulesAreLeftOutWithoutThrowing() throws Exception {
        ConfigState state = props("age", 30, "name", "bob");
        // unknown operator, as parsed from config JSON (the rule's keys decode to "")
        JSONObject json = new JSONObject();
        json.put("operator", "no_such_operator");
        TargetingRule unknownOperator = TargetingRule.fromJson(json, null);
        // wrong value types and a broken regex
        TargetingRule numberVsText = rule(new ValueCondition("age"), Operator.GREATER_THAN, "old");
        TargetingRule textVsBoolean = rule(new ValueCondition("name"), Operator.EQUALS, Boolean.TRUE);
        TargetingRule badRegex = rule(new ValueCondition("name"), Operator.MATCHES_REGEX, "(");
        TargetingRule textOrdering = rule(new ValueCondition("name"), Operator.GREATER_THAN, "alice");

        List<TargetingRule> rules = Arrays.asList(unknownOperator, numberVsText, textVsBoolean, badRegex, textOrdering);
        for (TargetingRule rule : rules) {
            assertNull(rule.evaluate(state));
        }
        assertTrue(TargetingRule.filterMatching(rules, state).isEmpty());
    }

    @Test
    public void changingAUserAttributeChangesWhichRulesApply() throws Exception {
        TargetingRule pro = rule(new ParameterCondition("plan"), Operator.EQUALS, "pro");
        TargetingRule free = rule(new ParameterCondition("plan"), Operator.NOT_EQUALS, "pro");
        List<TargetingRule> rules = Arrays.asList(pro, free);
        Map<String, Object> custom = attrs("plan", "free");

        ConfigState before = state(custom, attrs(), new HashMap<String, Boolean>(), new HashMap<String, Set<String>>());
        assertEquals(Collections.singleton(free), TargetingRule.filterMatching(rules, before));

        custom.put("plan", "Pro");
        ConfigState after = state(custom, attrs(), new HashMap<String, Boolean>(), new HashMap<String, Set<String>>());
        assertEquals(Collections.singleton(pro), TargetingRule.filterMatching(rules, after));
    }
}
