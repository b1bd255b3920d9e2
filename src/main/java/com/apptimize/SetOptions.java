package com.apptimize;

import java.util.ArrayList;
import java.util.Set;

/** An event that names a set of ids, sampled at the builder's rate. */
public class SetOptions extends Flags {
    SetOptions(SetBuilder<?> builder) {
        super(builder);
        Set<Long> ids = builder.getIds();
        data.put("ids", ids == null ? new ArrayList<Long>() : new ArrayList<Long>(ids));
        data.put("sampleRate", builder.getSampleRate());
    }
}
