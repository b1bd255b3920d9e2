package com.apptimize;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingRule
{

    // Table of encoded string constants, decoded once at class load.
    private static final String[] strings;
    static {
        String[] decoded = new String[90];
        for (int index = 0; index < decoded.length; ++index) {
            decoded[index] = decode("");
        }
        strings = decoded;
    }

    // Each character is XORed with a repeating five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            int key;
            switch (index % 5) {
                case 0: key = 30; break;
                case 1: key = 84; break;
                case 2: key = 12; break;
                case 3: key = 7; break;
                default: key = 84; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean debugFlag;

    static final String logTag = TargetingRule.class.getSimpleName();

    private final ValueType valueType;
    private final Condition source;
    private final Operator operator;

    // Depends on valueType (null when absent):
    // a String or Number for SCALAR and PROPERTY,
    // a List<TargetingRule> for COMPOUND (elements may be null),
    // a List<Object> of Strings and Numbers for LIST (elements may be null),
    // a Set<String> for SET,
    // a Map<String, String> for MAP,
    // the raw JSON value otherwise.
    private final Object value;

    private final AppContext provider;

    private TargetingRule(ValueType valueType, Condition source, Operator operator, Object value, AppContext provider) {
        this.valueType = valueType;
        this.source = source;
        this.operator = operator;
        this.value = value;
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public static TargetingRule fromJson(JSONObject jsonObject, AppContext provider) throws JSONException {
        Condition source = null;
        Object value;

        String sourceValue = jsonObject.optString(strings[51], null);
        if (sourceValue != null)
            source = new ValueCondition(sourceValue);

        String sourceReference = jsonObject.optString(strings[52], null);
        if (sourceReference != null)
            source = new ReferenceCondition(sourceReference);

        String sourceList = jsonObject.optString(strings[49], null);
        if (sourceList != null)
            source = new ListCondition(sourceList);

        String sourceNested = jsonObject.optString(strings[61], null);
        if (sourceNested != null)
            source = new NestedCondition(sourceNested, provider);

        String sourcePair = jsonObject.optString(strings[57], null);
        if (sourcePair != null)
            source = new ParameterCondition(sourcePair);

        Operator operator = parseOperator(jsonObject.optString(strings[58]));
        ValueType valueType = typeForOperator(operator);

        if (valueType == ValueType.COMPOUND) {
            JSONArray compoundRules = jsonObject.optJSONArray(strings[56]);
            if (compoundRules == null) {
                value = null;
            } else {
                List<TargetingRule> rules = new ArrayList<TargetingRule>();
                for (int i = 0; i != compoundRules.length(); ++i) {
                    try {
                        rules.add(fromJson(compoundRules.getJSONObject(i), provider));
                    } catch (Exception ex) {
                        rules.add(null);
                    }
                }
                value = Collections.unmodifiableList(rules);
            }
        } else if (valueType == ValueType.LIST) {
            JSONArray listValues = jsonObject.optJSONArray(strings[53]);
            if (listValues == null) {
                value = null;
            } else {
                List<Object> values = new ArrayList<Object>();
                for (int i = 0; i != listValues.length(); ++i) {
                    if (listValues.isNull(i)) {
                        values.add(null);
                    } else {
                        Object object = listValues.get(i);
                        if (object instanceof String || object instanceof Number) {
                            values.add(listValues.get(i));
                        } else {
                            values.add(null);
                        }
                    }
                }
                value = Collections.unmodifiableList(values);
            }
        } else if (valueType == ValueType.SET && operator == Operator.INTERSECTS) {
            JSONArray setValues = jsonObject.optJSONArray(strings[59]);
            if (setValues == null) {
                value = null;
            } else {
                Set<String> values = new HashSet<String>();
                for (int i = 0; i != setValues.length(); ++i) {
                    if (setValues.isNull(i)) {
                        values.add(null);
                    } else {
                        Object object = setValues.get(i);
                        if (object instanceof String) {
                            values.add((String) setValues.get(i));
                        } else if (object instanceof Number) {
                            values.add(setValues.get(i).toString());
                        } else {
                            values.add(null);
                        }
                    }
                }
                value = Collections.unmodifiableSet(values);
            }
        } else if (valueType == ValueType.MAP && operator == Operator.MATCHES_ATTRIBUTES) {
            JSONObject jsonMap = jsonObject.optJSONObject(strings[48]);
            if (jsonMap == null) {
                value = null;
            } else {
                value = Collections.unmodifiableMap(AppIdentity.castValues(JsonUtils.toMap(jsonMap), String.class));
            }
        } else {
            if (valueType != ValueType.SCALAR && valueType != ValueType.PROPERTY) {
                Logger.info(logTag, strings[50]);
                value = jsonObject.opt(strings[55]);
            } else {
                if (jsonObject.isNull(strings[62])) {
                    value = null;
                } else {
                    value = jsonObject.get(strings[60]);
                    if (!(value instanceof String || value instanceof Number)) {
                        value = null;
                    }
                }
            }
        }

        if (AppIdentity.countNonNull(sourceValue, sourceReference, sourceList, sourceNested, sourcePair) > 1) {
            throw new JSONException(strings[54]);
        }

        return new TargetingRule(valueType, source, operator, value, provider);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();

        if (source != null) {
            source.writeTo(result);
        }

        result.put(strings[5], operatorName(operator));

        if (value == null) {
            // do nothing
        } else if (valueType == ValueType.COMPOUND) {
            @SuppressWarnings("unchecked")
            List<TargetingRule> list = (List<TargetingRule>) value;
            JSONArray rules = new JSONArray();
            for (TargetingRule rule : list) {
                if (rule == null) {
                    rules.put(JSONObject.NULL);
                } else {
                    rules.put(rule.toJson());
                }
            }
            result.put(strings[8], rules);
        } else if (valueType == ValueType.LIST) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) value;
            JSONArray rules = new JSONArray();
            for (Object element : list) {
                rules.put(element);
            }
            result.put(strings[6], rules);
        } else if (valueType == ValueType.SET) {
            @SuppressWarnings("unchecked")
            Set<String> set = (Set<String>) value;
            JSONArray rules = new JSONArray();
            for (String element : set) {
                rules.put(element);
            }
            result.put(strings[3], rules);
        } else if (valueType == ValueType.MAP && operator == Operator.MATCHES_ATTRIBUTES) {
            result.put(strings[4], new JSONObject((Map) value));
        } else {
            result.put(strings[7], value);
        }

        return result;
    }

    public static JSONArray toJsonArray(List<TargetingRule> rules) throws JSONException {
        JSONArray json = new JSONArray();
        for (TargetingRule rule : rules) {
            json.put(rule.toJson());
        }
        return json;
    }

    public JSONObject serializeFor(ConfigState configState) throws JSONException {
        if (valueType == ValueType.SCALAR || valueType == ValueType.LIST) {
            JSONObject output = toJson();
            output.put(strings[67], resolveOperand(configState));
            return output;
        } else {
            return null;
        }
    }

    public static Set<TargetingRule> filterMatching(List<TargetingRule> rules, ConfigState configState) {
        Set<TargetingRule> matching = new HashSet<TargetingRule>();
        for (TargetingRule rule : rules) {
            Boolean match = rule.evaluate(configState);
            if (match != null && match) {
                matching.add(rule);
            }
        }
        return matching;
    }

    public static Set<TargetingRule> filterNotMatching(List<TargetingRule> rules, ConfigState configState) {
        Set<TargetingRule> notMatching = new HashSet<TargetingRule>(rules);
        notMatching.removeAll(filterMatching(rules, configState));
        return notMatching;
    }

    public static JSONArray toJsonArrayFor(Collection<TargetingRule> rules, ConfigState configState) throws JSONException {
        JSONArray json = new JSONArray();
        for (TargetingRule rule : rules) {
            JSONObject output = rule.serializeFor(configState);
            if (output != null) {
                json.put(output);
            }
        }
        return json;
    }

    /**
     * @return true for match, false for no match, null if tests could not be evaluated
     */
    public Boolean evaluate(ConfigState configState) {
        if (valueType == ValueType.INVALID) {
            Logger.info(logTag, strings[68]);
            return null;
        } else if (valueType == ValueType.SCALAR || valueType == ValueType.LIST || valueType == ValueType.MAP || valueType == ValueType.SET) {
            Object operand;

            if (source == null) {
                Logger.severe(logTag, strings[69]);
                return null;
            }

            boolean getDefault = source.isVersion(configState);
            operand = resolveOperand(configState);
            if (operand == null) {
                return null;
            }

            if (valueType == ValueType.SCALAR) {
                return evaluateAgainst(operand, getDefault);
            } else if (valueType == ValueType.LIST) {
                return evaluateList(operand, getDefault);
            } else if (valueType == ValueType.SET) {
                return evaluateSet(operand);
            } else {
                return evaluateMatchingMaps(operand);
            }
        } else if (valueType == ValueType.COMPOUND) {
            return evaluateCompound(configState);
        } else if (valueType == ValueType.PROPERTY) {
            return evaluateStringOperator(configState.getSession());
        } else {
            Logger.error(logTag, strings[70] + valueType);
            return null;
        }
    }

    /**
     * @param operand must have already passed through resolveOperand()
     * @return true for match, false for no match, null if tests could not be evaluated
     */
    @SuppressWarnings("unchecked")
    private Boolean evaluateAgainst(Object operand, boolean _default) {
        if (valueType != ValueType.SCALAR) throw new IllegalStateException();
        if (operand == null) {
            Logger.info(logTag, strings[22]);
            return null;
        }

        return compareValues(operand, operator, value, _default);
    }

    private static Boolean compareValues(Object operand, Operator operator, Object valueOperand, boolean _default) {
        if (operand == null) {
            return null;
        }

        if (operand instanceof Number && valueOperand instanceof String) {
            try {
                valueOperand = Double.valueOf((String) valueOperand);
            } catch (NumberFormatException ex) {
                // keep the string value
            }
        }
        if (operand instanceof String && valueOperand instanceof Number) {
            try {
                operand = Double.valueOf((String) operand);
            } catch (NumberFormatException ex) {
                // keep the string value
            }
        }
        if (operand instanceof String) {
            if (valueOperand != null) {
                if (valueOperand instanceof String) {
                    return compareStrings((String) operand, operator, (String) valueOperand, _default);
                } else {
                    Logger.warn(logTag, strings[83] + valueOperand + strings[81] + valueOperand.getClass() + strings[80]);
                    return null;
                }
            } else {
                Logger.warn(logTag, strings[85]);
                return null;
            }
        } else if (operand instanceof Number) {
            if (valueOperand != null) {
                if (valueOperand instanceof Number) {
                    return compareDoubles(((Number) operand).doubleValue(), operator, ((Number) valueOperand).doubleValue());
                } else {
                    Logger.warn(logTag, strings[86] + valueOperand + strings[88] + valueOperand.getClass() + strings[87]);
                    return null;
                }
            } else {
                Logger.warn(logTag, strings[89]);
                return null;
            }
        } else if (operand instanceof Boolean && valueOperand == null && operator == Operator.IS_TRUE) {
            return (Boolean) operand;
        } else if (operand instanceof Boolean) {
            if (valueOperand instanceof String) {
                if (((String) valueOperand).equals(strings[84])) {
                    valueOperand = true;
                } else if (((String) valueOperand).equals(strings[82])) {
                    valueOperand = false;
                } else {
                    Logger.warn(logTag, strings[79] + valueOperand);
                    return null;
                }
                return compareBooleans((Boolean) operand, operator, (Boolean) valueOperand);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private static Boolean compareBooleans(final boolean operand, final Operator operator, final boolean valueOperand) {
        Logger.verboseTagged(logTag, strings[27] + operatorName(operator) + strings[26] + operand + strings[28] + valueOperand);

        if (operator == Operator.EQUALS) {
            return operand == valueOperand;
        } else {
            Logger.warn(logTag, strings[29] + operator);
            return null;
        }
    }

    private static Boolean compareDoubles(final double operand, final Operator operator, final double valueOperand) {
        Logger.verboseTagged(logTag, strings[23] + operatorName(operator) + strings[24] + operand + strings[25] + valueOperand);

        final double kEpsilon = 1e-8;
        double delta = operand - valueOperand;

        if (operator == Operator.EQUALS) {
            return Math.abs(delta) < kEpsilon;
        } else if (operator == Operator.NOT_EQUALS) {
            return Math.abs(delta) > kEpsilon;
        } else if (operator == Operator.GREATER_THAN) {
            return delta > kEpsilon;
        } else if (operator == Operator.GREATER_THAN_OR_EQUAL) {
            return delta > -kEpsilon;
        } else if (operator == Operator.LESS_THAN) {
            return delta < -kEpsilon;
        } else if (operator == Operator.LESS_THAN_OR_EQUAL) {
            return delta < kEpsilon;
        } else {
            return null;
        }
    }

    /**
     * @return true for match, false for no match, null if tests could not be evaluated
     */
    private static Boolean compareStrings(String operand, Operator operator, String valueOperand, boolean _default) {
        Logger.verboseTagged(logTag, strings[41] + operatorName(operator) + strings[39] + operand + strings[40] + valueOperand);

        if (operator == Operator.MATCHES_REGEX) {
            return matchesRegex(operand, valueOperand);
        } else if (operator == Operator.NOT_MATCHES_REGEX) {
            Boolean regexMatch = matchesRegex(operand, valueOperand);
            if (regexMatch != null) {
                return !regexMatch;
            } else {
                return null;
            }
        } else if (!_default) {
            if (operator == Operator.EQUALS) {
                return operand.toLowerCase().equals(valueOperand.toLowerCase());
            } else if (operator == Operator.NOT_EQUALS) {
                return !operand.toLowerCase().equals(valueOperand.toLowerCase());
            } else {
                return null;
            }
        } else {
            try {
                if (operator == Operator.EQUALS) {
                    return compareVersions(operand, valueOperand) == 0;
                }
                if (operator == Operator.NOT_EQUALS) {
                    return compareVersions(operand, valueOperand) != 0;
                }
                if (operator == Operator.GREATER_THAN) {
                    return compareVersions(operand, valueOperand) > 0;
                }
                if (operator == Operator.GREATER_THAN_OR_EQUAL) {
                    return compareVersions(operand, valueOperand) >= 0;
                }
                if (operator == Operator.LESS_THAN) {
                    return compareVersions(operand, valueOperand) < 0;
                }
                if (operator == Operator.LESS_THAN_OR_EQUAL) {
                    return compareVersions(operand, valueOperand) <= 0;
                }
            } catch (NumberFormatException ex) {
                Logger.debugWithThrowable(logTag, strings[38], ex);
            }

            return null;
        }
    }

    private static Boolean matchesRegex(String string, String regex) {
        try {
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(string);
            return matcher.matches();
        } catch (PatternSyntaxException e) {
            Logger.errorTagged(logTag, strings[32] + regex);
            return null;
        }
    }

    private String lookupValue(ConfigState configState) {
        if (!(source instanceof ParameterCondition)) {
            return null;
        }

        String parameter = ((ParameterCondition) source).getParameter();
        String url = null;
        if (parameter != null) {
            url = (String) configState.getSink().getUrls().get(parameter);
        }

        if (url == null) {
            throw sneakyThrow(new ConfigException(strings[2]));
        }

        return buildUrl(url, configState.getProperties(), configState.getRevision());
    }

    // Substitutes placeholders from the given properties and appends the
    // revision as a query parameter.
    public static String buildUrl(String parameterized_url, Map<String, Object> props, int revision)
    {
        String url = substitutePlaceholders(parameterized_url, props);
        if (url == null)
            return null;

        try {
            return appendQueryParam(new URL(url), strings[47], Integer.toString(revision)).toString();
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    static String substitutePlaceholders(String parameterized_url, Map<String, Object> props)
    {
        String url = parameterized_url;

        // Resolve each symbol to a parameter, and URL-encode replacement content.
        Pattern pattern = Pattern.compile(strings[31]);
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            String parameter = matcher.group(1);
            Object value = props.get(parameter);
            if (value == null) {
                return null;
            } else {
                String encoded;
                try {
                    encoded = URLEncoder.encode(value.toString(), strings[30]);
                } catch (IOException ex) {
                    throw sneakyThrow(ex);
                }
                url = matcher.replaceFirst(encoded);

                int previousStart = matcher.start(0);
                matcher = pattern.matcher(url);
                matcher.region(previousStart + encoded.length(), url.length());
            }
        }

        return url;
    }

    static URL appendQueryParam(URL url, String name, String value)
    {
        try {
            StringBuilder testPath = new StringBuilder();
            StringBuilder query = new StringBuilder();
            String queryValue;

            String urlQuery = url.getQuery();
            if (urlQuery == null || urlQuery.length() == 0) {
                queryValue = "";
            } else {
                queryValue = "";
            }

            queryValue += URLEncoder.encode(name.toString(), strings[1]);
            queryValue += "";

            queryValue += URLEncoder.encode(value.toString(), strings[0]);

            query.append(queryValue);
            testPath.append(url.toString()).append(query.toString());

            return new URL(testPath.toString());
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * @return a Set, which may be empty, of Strings
     */
    public Set<String> collectValues(ConfigState configState) {
        Set<String> values = new HashSet<String>();

        String value = lookupValue(configState);
        if (value != null && "".compareTo(value) != 0)
        {
            values.add(value);
        }

        return values;
    }

    // version comparison of the numeric parts matched by numberPattern, in order
    static int compareVersions(String v1, String v2) {
        Matcher m1 = numberPattern.matcher(v1);
        Matcher m2 = numberPattern.matcher(v2);
        boolean m1Match = true;
        boolean m2Match = true;
        while (m1Match || m2Match) {
            int i = 0;
            if (m1Match = m1.find()) {
                i = Integer.parseInt(m1.group());
            }
            int j = 0;
            if (m2Match = m2.find()) {
                j = Integer.parseInt(m2.group());
            }
            if (i < j) return -1;
            if (i > j) return 1;
        }
        return 0;
    }

    /**
     * @param operand must have already passed through resolveOperand()
     * @return true for match, false for no match, null if tests could not be evaluated
     */
    @SuppressWarnings("unchecked")
    private Boolean evaluateList(Object operand, boolean _default) {
        if (valueType != ValueType.LIST) throw new IllegalStateException();
        if (value == null) return null;

        List<Object> values = (List<Object>) value;

        if (operand == null) {
            Logger.info(logTag, strings[19]);
            return null;
        }

        Logger.verboseTagged(logTag, strings[14] + operatorName(operator) + strings[17] + operand + strings[18] + values);
        Boolean match = Boolean.FALSE;
        for (Object element : values) {
            if (element == null) {
                match = null;
                Logger.verboseTagged(logTag, strings[16] + operand + strings[21]);
                continue;
            }

            if (operand.equals(element)) {
                match = Boolean.TRUE;
                Logger.verboseTagged(logTag, strings[20] + operand + strings[15] + element);
                break;
            }

            Boolean valueMatch = compareValues(operand, Operator.EQUALS, element, _default);
            if (valueMatch == null) {
                match = null;
            } else if (valueMatch) {
                match = Boolean.TRUE;
                break;
            }
        }

        // We allow the result to remain null if no explicit match was found and
        // any element compare provided an ambiguous result, i.e. null. Thus, we
        // can get a later match that supersedes the indeterminate ones.
        if (match == null) {
            return null;
        } else if (operator == Operator.NOT_IN_LIST) {
            return !match;
        } else if (operator == Operator.IN_LIST) {
            return match;
        } else {
            return null;
        }
    }

    /**
     * @param operand must have already passed through resolveOperand()
     * @return true for match, false for no match, null if tests could not be evaluated
     */
    @SuppressWarnings("unchecked")
    private Boolean evaluateSet(Object operand) {
        if (valueType != ValueType.SET) throw new IllegalStateException();
        if (value == null) return null;

        Set<String> values = (Set<String>) value;

        if (operand == null) {
            Logger.info(logTag, strings[74]);
            return null;
        }

        Logger.verboseTagged(logTag, strings[72] + operatorName(operator) + strings[73] + operand + strings[71] + values);

        @SuppressWarnings("unchecked")
        Set<String> operandSet = (Set<String>) operand;
        Set<String> matchValues = new HashSet<String> (values);
        matchValues.retainAll(operandSet);
        return new Boolean(!matchValues.isEmpty());
    }

    private Boolean evaluateMatchingMaps(Object operand) {
        if (valueType != ValueType.MAP) throw new IllegalStateException();
        if (operator != Operator.MATCHES_ATTRIBUTES) {
            Logger.severe(logTag, strings[46] + operator);
            return null;
        }
        if (value == null) return null;

        @SuppressWarnings("unchecked")
        Map<String, String> values = (Map<String, String>) value;
        List<Object> operandValues = (List<Object>)operand;

        if (operand == null) {
            Logger.info(logTag, strings[43]);
            return null;
        }

        Logger.verboseTagged(logTag, strings[42] + operatorName(operator) + strings[45] + operand + strings[44] + values);
        AttributeEntry matchAttrs = new AttributeEntry(values);
        for (Object operandValue : operandValues) {
            @SuppressWarnings("unchecked")
            AttributeEntry attr = new AttributeEntry((Map<String,String>)operandValue);
            if (matchAttrs.match(attr, new DefaultComparator()) >= 0)
                return true;
        }
        return false;
    }

    /**
     * @return true for match, false for no match, null if tests could not be evaluated
     */
    private Boolean evaluateCompound(ConfigState configState) {
        if (valueType != ValueType.COMPOUND) throw new IllegalStateException();
        if (value == null) return null;

        @SuppressWarnings("unchecked")
        List<TargetingRule> subrules = (List<TargetingRule>) value;

        if (subrules.size() < 1) {
            Logger.debugTagged(logTag, strings[10]);
            return null;
        }

        if (operator == Operator.AND) {
            Boolean result = Boolean.TRUE;
            for (TargetingRule rule : subrules) {
                if (rule == null) {
                    result = null;
                } else {
                    Boolean ruleResult = rule.evaluate(configState);
                    if (ruleResult == null) {
                        result = null;
                    } else if (!ruleResult) {
                        result = Boolean.FALSE;
                        break;
                    }
                }
            }
            return result;
        } else if (operator == Operator.OR) {
            Boolean result = Boolean.FALSE;
            for (TargetingRule rule : subrules) {
                if (rule == null) {
                    result = null;
                    continue;
                }

                Boolean ruleResult = rule.evaluate(configState);
                if (ruleResult == null) {
                    result = null;
                } else if (ruleResult) {
                    result = Boolean.TRUE;
                    break;
                }
            }
            return result;
        } else if (operator == Operator.NOT) {
            if (subrules.size() != 1) {
                Logger.error(logTag, strings[13]);
                return null;
            }

            TargetingRule subrule = subrules.get(0);
            if (subrule == null) return null;
            Boolean subruleResult = subrule.evaluate(configState);
            if (subruleResult == null) return null;

            return !subruleResult;
        } else if ((operator == Operator.IS_UNDETERMINED || operator == Operator.IS_DETERMINED) && subrules.size() == 1) {
            TargetingRule subrule = subrules.get(0);
            if (subrule == null) {
                return operator == Operator.IS_UNDETERMINED;
            }

            Boolean subruleResult = subrule.evaluate(configState);
            if (subruleResult == null) {
                return operator == Operator.IS_UNDETERMINED;
            }

            return (operator != Operator.IS_UNDETERMINED);
        } else if (operator == Operator.IS_UNDETERMINED || operator == Operator.IS_DETERMINED) {
            Logger.error(logTag, strings[11] + operatorName(operator) + strings[12]);
            return null;
        } else {
            return null;
        }
    }

    private Boolean evaluateStringOperator(UserProfile profile) {
        if (value != null && value instanceof String) {
            if (operator == Operator.HAS_NO_VALUE) {
                return fetchValue((String) value, profile) == null;
            } else if (operator == Operator.HAS_VALUE) {
                return fetchValue((String) value, profile) != null;
            } else if (operator == Operator.IS_SUPPORTED) {
                return isSupported((String) value, profile);
            } else if (operator == Operator.IS_NOT_SUPPORTED) {
                return !isSupported((String) value, profile);
            } else if (operator == Operator.IS_KNOWN_OPERATOR) {
                return parseOperator((String) value) != Operator.UNRECOGNIZED;
            } else if (operator == Operator.IS_UNKNOWN_OPERATOR) {
                return parseOperator((String) value) == Operator.UNRECOGNIZED;
            } else {
                Logger.warn(logTag, strings[75] + operatorName(operator));
                return null;
            }
        } else if (operator == Operator.HAS_NO_VALUE || operator == Operator.IS_NOT_SUPPORTED || operator == Operator.IS_UNKNOWN_OPERATOR) {
            return Boolean.TRUE;
        } else if (operator == Operator.HAS_VALUE || operator == Operator.IS_SUPPORTED || operator == Operator.IS_KNOWN_OPERATOR) {
            return Boolean.FALSE;
        } else {
            Logger.warn(logTag, strings[76] + operatorName(operator));
            return null;
        }
    }

    private static final Pattern numberPattern = Pattern.compile(decode(""));

    // null indicates the given type cannot be converted to an acceptable operand
    private Object resolveOperand(ConfigState configState) {
        Object operand;

        if (valueType == ValueType.SCALAR || valueType == ValueType.LIST || valueType == ValueType.MAP || valueType == ValueType.SET) {
            operand = source.getValue(configState);
            if (operand == null) {
                source.onMissingValue();
            }
        } else {
            throw new IllegalStateException(strings[9]);
        }

        return operand;
    }

    private static Object fetchValue(String name, UserProfile profile) {
        if (!isSupported(name, profile)) return null;

        try {
            Object value = profile.getValue(name);
            if (value == null) {
                Logger.debugTagged(logTag, strings[36] + name);
            }

            return value;
        } catch (RuntimeException e) {
            Logger.debugWithThrowable(logTag, strings[37] + name, e);
            Logger.debugTagged(logTag, strings[35] + name);
            return null;
        }
    }

    private static boolean isSupported(String name, UserProfile profile) {
        boolean supported = profile.contains(name);
        if (!supported) {
            Logger.debugTagged(logTag, strings[77] + name + strings[78]);
        }

        return supported;
    }

    static Operator parseOperator(String name) {
        Operator operator = Operator.fromString(name);
        if (operator == Operator.UNRECOGNIZED) {
            Logger.severe(logTag, strings[65] + name + strings[66]);
        }
        return operator;
    }

    static String operatorName(Operator operator) {
        if (operator == Operator.UNRECOGNIZED) {
            Logger.warn(logTag, strings[63] + operator + strings[64]);
        }
        return operator.toString();
    }

    private static final Map<Operator, ValueType> operatorTypes;
    static {
        operatorTypes = new HashMap<Operator, ValueType>();
        operatorTypes.put(Operator.EQUALS, ValueType.SCALAR);
        operatorTypes.put(Operator.NOT_EQUALS, ValueType.SCALAR);
        operatorTypes.put(Operator.MATCHES_REGEX, ValueType.SCALAR);
        operatorTypes.put(Operator.NOT_MATCHES_REGEX, ValueType.SCALAR);
        operatorTypes.put(Operator.GREATER_THAN, ValueType.SCALAR);
        operatorTypes.put(Operator.GREATER_THAN_OR_EQUAL, ValueType.SCALAR);
        operatorTypes.put(Operator.LESS_THAN, ValueType.SCALAR);
        operatorTypes.put(Operator.LESS_THAN_OR_EQUAL, ValueType.SCALAR);
        operatorTypes.put(Operator.IS_TRUE, ValueType.SCALAR);
        operatorTypes.put(Operator.MATCHES_ATTRIBUTES, ValueType.MAP);
        operatorTypes.put(Operator.IN_LIST, ValueType.LIST);
        operatorTypes.put(Operator.NOT_IN_LIST, ValueType.LIST);
        operatorTypes.put(Operator.INTERSECTS, ValueType.SET);
        operatorTypes.put(Operator.AND, ValueType.COMPOUND);
        operatorTypes.put(Operator.OR, ValueType.COMPOUND);
        operatorTypes.put(Operator.NOT, ValueType.COMPOUND);
        operatorTypes.put(Operator.IS_UNDETERMINED, ValueType.COMPOUND);
        operatorTypes.put(Operator.IS_DETERMINED, ValueType.COMPOUND);
        operatorTypes.put(Operator.HAS_NO_VALUE, ValueType.PROPERTY);
        operatorTypes.put(Operator.HAS_VALUE, ValueType.PROPERTY);
        operatorTypes.put(Operator.IS_SUPPORTED, ValueType.PROPERTY);
        operatorTypes.put(Operator.IS_NOT_SUPPORTED, ValueType.PROPERTY);
        operatorTypes.put(Operator.IS_KNOWN_OPERATOR, ValueType.PROPERTY);
        operatorTypes.put(Operator.IS_UNKNOWN_OPERATOR, ValueType.PROPERTY);
    }

    static ValueType typeForOperator(Operator operator) {
        if (operatorTypes.containsKey(operator)) {
            return operatorTypes.get(operator);
        } else {
            Logger.warn(logTag, strings[33] + operator + strings[34]);
            return ValueType.INVALID;
        }
    }
}
