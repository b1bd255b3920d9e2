package com.apptimize;

/**
 * Owner of {@link StreamParser}s.
 */
class StreamLoader {
}
