package com.apptimize;

/**
 * Operators of a targeting rule, as named in the "operator" entry of the rule's JSON.
 * TargetingRule maps each one to the ValueType of the value it compares against.
 */
enum Operator {
    EQUALS("equals"),
    NOT_EQUALS("not_equals"),
    MATCHES_REGEX("matches_regex"),
    NOT_MATCHES_REGEX("not_matches_regex"),
    GREATER_THAN("greater_than"),
    GREATER_THAN_OR_EQUAL("greater_than_or_equal"),
    LESS_THAN("less_than"),
    LESS_THAN_OR_EQUAL("less_than_or_equal"),
    IS_TRUE("is_true"),
    MATCHES_ATTRIBUTES("matches_attributes"),
    IN_LIST("in_list"),
    NOT_IN_LIST("not_in_list"),
    INTERSECTS("intersects"),
    AND("and"),
    OR("or"),
    NOT("not"),
    IS_UNDETERMINED("is_undetermined"),
    IS_DETERMINED("is_determined"),
    HAS_NO_VALUE("has_no_value"),
    HAS_VALUE("has_value"),
    IS_SUPPORTED("is_supported"),
    IS_NOT_SUPPORTED("is_not_supported"),
    IS_KNOWN_OPERATOR("is_known_operator"),
    IS_UNKNOWN_OPERATOR("is_unknown_operator"),
    UNRECOGNIZED("unrecognized");

    private final String name;

    Operator(String name) {
        this.name = name;
    }

    /** The operator of the given name, UNRECOGNIZED for null or unknown names. */
    static Operator fromString(String name) {
        if (name != null) {
            for (Operator operator : values()) {
                if (operator != UNRECOGNIZED && operator.name.equals(name)) {
                    return operator;
                }
            }
        }
        return UNRECOGNIZED;
    }

    @Override
    public String toString() {
        return name;
    }
}
