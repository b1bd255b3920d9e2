package com.apptimize;

import android.content.Context;

import java.util.HashMap;

final class ResetTask implements Runnable {
    @Override
    public void run() {
        synchronized (Apptimize.lock) {
            Apptimize.valueCache = new HashMap();
            Apptimize.currentState = null;
            if (Apptimize.activeInstance == null) {
                return;
            }
            Context context = Apptimize.activeInstance.getContext();
            String appKey = Apptimize.activeInstance.getAppKey();
            Apptimize.activeInstance.flushQueues();
            ProcessCoordinator.getInstance().clear(context);
            PathProvider.getStorageFile(context).delete();
            AppIdentity.resetUserId(Owner2.fromContext(context));
            Apptimize.setup(context, appKey, RuntimeConfig.createBaseState(context), Apptimize.activeInstance.getOptions(), Apptimize.activeInstance.getProperties());
        }
    }
}
