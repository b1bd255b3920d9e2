package com.apptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Facts about the running app process, and the base state setup starts from.
 */
final class RuntimeConfig {
    static final String logTag = RuntimeConfig.class.getSimpleName();
    static final String ENABLE_KEY = "com.apptimize.enabled";

    /** Set when the server answered the environment check as expected. */
    final AtomicBoolean checkPassed = new AtomicBoolean(false);

    static AppContext createBaseState(Context context) {
        SdkSettings settings = Apptimize.pendingSettings;
        if (settings == null) {
            settings = new SdkSettings(null, null);
        }
        return new AppContext(context.getApplicationContext(), settings);
    }

    static boolean isOnMainThread() {
        return Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return packageName.equals(info.processName);
            }
        }
        return true;
    }

    /** Whether the activity's manifest entry turns the SDK on for it. */
    static boolean isExplicitlyEnabled(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.getBoolean(ENABLE_KEY, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
