package com.apptimize;

import android.util.Base64;

import java.io.IOException;

/** Decodes the base64 payload of a data URI. */
final class AssetDecoder {
    private AssetDecoder() {
    }

    static byte[] decode(String base64) throws IOException {
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
