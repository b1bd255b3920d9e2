package com.apptimize;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads the primary clip on a fresh looper thread (the clipboard service wants a looper)
 * and hands it back through the given reference; the caller joins this thread.
 */
class ClipboardThread extends Thread {
    private final Context context;
    private final AtomicReference<ClipData> result;

    ClipboardThread(Context context, AtomicReference<ClipData> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                result.set(clipboard.getPrimaryClip());
            }
        } catch (SecurityException e) {
            // no access to the clipboard
        } catch (NullPointerException e) {
            // clipboard service unavailable
        }
    }
}
