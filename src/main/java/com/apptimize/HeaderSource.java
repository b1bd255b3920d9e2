package com.apptimize;

import android.os.Build;

/** Values for the default request headers. */
final class HeaderSource {
    static String getHeaderValue() {
        return Build.VERSION.RELEASE;
    }
}
