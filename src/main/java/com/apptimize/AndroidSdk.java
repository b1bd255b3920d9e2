package com.apptimize;

import android.os.Build;

/** Android platform version checks. */
final class AndroidSdk {
    static final int MINIMUM = Build.VERSION_CODES.JELLY_BEAN;

    static boolean meetsMinimum() {
        return Build.VERSION.SDK_INT >= MINIMUM;
    }
}
