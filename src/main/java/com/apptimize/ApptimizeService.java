package com.apptimize;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service of the main process; the processes of the app send their messages to its messenger.
 */
public class ApptimizeService extends Service {
    static SdkSettings settings;
    static EventReporter reporter;
    private ProcessMessenger messenger;

    @Override
    public IBinder onBind(Intent intent) {
        if (messenger == null) {
            messenger = new ProcessMessenger(settings, this, reporter);
        }
        return messenger.getMessenger().getBinder();
    }
}
