package com.apptimize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.zip.Adler32;

/**
 * Small encode / checksum helpers shared by the event and experiment code.
 */
final class DataCodec {
    private DataCodec() {}

    static String encode(String value) {
        return value == null ? "" : android.util.Base64.encodeToString(value.getBytes(), android.util.Base64.NO_WRAP);
    }

    static long mapChecksum(Map<?, ?> map) {
        Adler32 state = new Adler32();
        if (map != null) {
            state.update(String.valueOf(new java.util.TreeMap<Object, Object>(map)).getBytes());
        }
        return state.getValue();
    }

    // Fails early when a queued builder could not be written out later.
    static void checkSerializable(Object value) {
        if (!(value instanceof Serializable)) {
            return;
        }
        try {
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
