package com.apptimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Registry of the dynamic variables the app declared, grouped by variable name. */
final class VariableOverride {
    private static final Map<String, List<ApptimizeVar>> variablesByName = new HashMap<String, List<ApptimizeVar>>();

    private VariableOverride() {
    }

    /** Records a declared variable under its name. */
    static synchronized void register(ApptimizeVar<?> variable) {
        List<ApptimizeVar> variables = variablesByName.get(variable.getName());
        if (variables == null) {
            variables = new ArrayList<ApptimizeVar>();
            variablesByName.put(variable.getName(), variables);
        }
        variables.add(variable);
    }

    /** A copy of the declared variables by name. */
    static synchronized Map<String, List<ApptimizeVar>> getVariablesByName() {
        Map<String, List<ApptimizeVar>> copy = new HashMap<String, List<ApptimizeVar>>();
        for (Map.Entry<String, List<ApptimizeVar>> entry : variablesByName.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<ApptimizeVar>(entry.getValue()));
        }
        return copy;
    }
}
