package com.apptimize;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

/** Looks for the stored result file and, when one is left from an earlier run, hands back a holder for it. */
public class StoredResultReader implements Runnable {
    private final Context context;
    private final AtomicReference<UtilityHolder> ref;

    StoredResultReader(Context context, AtomicReference<UtilityHolder> ref) {
        this.context = context;
        this.ref = ref;
    }

    @Override
    public void run() {
        if (context != null && StorageUtils.getStorageFile(context).isFile()) {
            ref.set(new UtilityHolder(null));
        }
    }
}
