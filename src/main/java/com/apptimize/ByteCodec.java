package com.apptimize;

import android.util.Base64;

/** Turns bytes into text that can travel in JSON. */
final class ByteCodec {
    private ByteCodec() {
    }

    static String encode(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
