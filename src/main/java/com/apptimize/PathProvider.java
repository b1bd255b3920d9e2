package com.apptimize;

import android.content.Context;

import java.io.File;

// Location of the SDK's stored state.
class PathProvider {
    static File getStorageFile(Context context) {
        return new File(context.getFilesDir(), "apptimize");
    }
}
