package com.apptimize;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewHookInstaller {
    static final String TAG = ViewHookInstaller.class.getSimpleName();

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    ViewScheduler scheduler;
    NodeFactory factory;

    public ViewHookInstaller(NodeFactory factory) {
        this.factory = factory;
        this.scheduler = factory.getViewScheduler();
        installHooks();
    }

    /** Reverses the XOR obfuscation applied to the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private void installHooks(){
        try {
            ViewGroupListener listener = new ViewGroupListener(this);
            if (Build.VERSION.SDK_INT < 23) {
                if (Build.VERSION.SDK_INT < 14) {
                    return;
                }
                MethodHooks.addListenerIfAbsent(ViewGroup.class.getDeclaredMethod(STRINGS[4], View.class), listener);
                MethodHooks.addListenerIfAbsent(ViewGroup.class.getDeclaredMethod(STRINGS[0], View.class), listener);

                if (!NodeFactory.stopEarly) return;
            }
            MethodHooks.addListenerIfAbsent(ViewGroup.class.getDeclaredMethod(STRINGS[1], View.class), listener);
            MethodHooks.addListenerIfAbsent(ViewGroup.class.getDeclaredMethod(STRINGS[2], View.class), listener);
        } catch (NoSuchMethodException e) {
            Logger.warnWithThrowable(TAG, STRINGS[3], e);
        }
    }
}
