package com.apptimize;

/**
 * A config that can be applied; newer configs have a higher revision.
 */
public interface ConfigSpec {
    int getRevision();
}
