package com.apptimize;

import java.util.Map;
import java.util.Set;

/** Gives read access to the variants forced per experiment. */
public interface StateProvider {
    Map<String, Set<String>> getForcedVariants();
}
