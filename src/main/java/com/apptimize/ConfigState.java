package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ConfigState {
    private final UserProfile session;
    private final Map<String, Object> variables;
    private final Map<String, Object> properties;
    private final Map<String, Boolean> flags;
    private final List<Map<String, Object>> history;
    private final Map<String, Set<String>> groups;
    private final DefaultConfig sink;
    private final int revision;

    private static final String toStringFormat;

    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] buffer = chars;
                int at = pos;
                while (true) {
                    char value = buffer[at];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 106;
                            break;
                        case 1:
                            key = 66;
                            break;
                        case 2:
                            key = 23;
                            break;
                        case 3:
                            key = 99;
                            break;
                        default:
                            key = 40;
                            break;
                    }
                    buffer[at] = (char) (value ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    buffer = chars;
                    at = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= pos) {
                toStringFormat = new String(chars).intern();
                break;
            }
            state = 0;
        }
    }

    public ConfigState(UserProfile session, Map<String, Object> variables, Map<String, Object> properties, Map<String, Boolean> flags, List<Map<String, Object>> history, Map<String, Set<String>> groups, DefaultConfig sink, int revision) {
        boolean guard = TargetingRule.debugFlag;
        this.session = session;
        this.variables = Collections.unmodifiableMap(new HashMap(variables));
        this.properties = Collections.unmodifiableMap(new HashMap(properties));
        this.flags = Collections.unmodifiableMap(new HashMap(flags));
        List copy = new ArrayList();
        for (Object entry : history) {
            copy.add(new HashMap((Map) entry));
            if (guard) {
                break;
            }
        }
        this.history = Collections.unmodifiableList(copy);
        this.groups = Collections.unmodifiableMap(new HashMap(groups));
        this.revision = revision;
        this.sink = sink;
    }

    /** Return a copy of the config state using the specified flags. */
    public ConfigState withFlags(Map<String, Boolean> flags) {
        return new ConfigState(session, variables, properties, flags, history, groups, sink, revision);
    }

    /** Return a copy of the config state using the specified groups. */
    public ConfigState withGroups(Map<String, Set<String>> groups) {
        return new ConfigState(session, variables, properties, flags, history, groups, sink, revision);
    }

    /** Return a copy of the config state using the specified revision. */
    public ConfigState withRevision(int revision) {
        return new ConfigState(session, variables, properties, flags, history, groups, sink, revision);
    }

    public UserProfile getSession() {
        return session;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<String, Boolean> getFlags() {
        return flags;
    }

    public Map<String, Set<String>> getGroups() {
        return groups;
    }

    public DefaultConfig getSink() {
        return sink;
    }

    public List<Map<String, Object>> getHistory() {
        return history;
    }

    public int getRevision() {
        return revision;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConfigState && session.equals(((ConfigState) other).getSession()) && MapUtil.sameContents(variables, ((ConfigState) other).getVariables()) && MapUtil.sameContents(properties, ((ConfigState) other).getProperties()) && flags.equals(((ConfigState) other).getFlags()) && history.equals(((ConfigState) other).getHistory()) && groups.equals(((ConfigState) other).getGroups()) && sink.equals(((ConfigState) other).getSink()) && revision == ((ConfigState) other).getRevision();
    }

    @Override
    public int hashCode() {
        return Objects.hash(flags, history, groups, revision);
    }

    @Override
    public String toString() {
        return String.format(toStringFormat,
                super.toString(), session, variables, properties, flags, history, revision);
    }
}
