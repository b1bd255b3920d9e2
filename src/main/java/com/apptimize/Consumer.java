package com.apptimize;

/**
 * A part of the SDK that sees each config before it is applied (see {@link StateSyncManager}).
 */
public interface Consumer extends Preprocessor {
}
