package com.apptimize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers to receive android activity lifecycle calls.
 *
 */
public class ActivityLifecycleRegistrar implements ActivityLifecycleSource {
    private static final String logTag;
    private static final String warningMessage;

    static {
        warningMessage = decode("");
        logTag = ActivityLifecycleRegistrar.class.getSimpleName();
    }

    // XORs every character with a rotating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    List<ActivityCallbacks> listeners = new CopyOnWriteArrayList<>();

    /**
     * Return {@code null} if unable to register the activity lifecycle callbacks for the provided context.
     */
    public static ActivityLifecycleRegistrar create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return null;
        }

        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application) {
            return new ActivityLifecycleRegistrar((Application) applicationContext);
        } else {
            Logger.error(logTag, warningMessage);
        }

        return null;
    }

    private ActivityLifecycleRegistrar(Application applicationContext) {
        LifecycleCompat._registerActivityLifecycleCallbacks(applicationContext, new LifecycleCallbacksAdapter(this, null));
    }

    @Override
    public void attach(Activity activity) {
    }

    @Override
    public synchronized void addCallbacks(ActivityCallbacks callbacks) {
        listeners.add(callbacks);
    }
}
