package com.apptimize;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

class ClipboardHelper {
    private static final String[] STRINGS;

    // The strings are stored XOR-masked and unmasked once when the class is loaded
    static {
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        STRINGS = strings;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    private static ClipData readClipboard(Context context) {
        ClipData clip = null;
        if (!RuntimeConfig.isOnMainThread()) {
            AtomicReference<ClipData> ref = new AtomicReference<ClipData>(null);
            Thread thread = new ClipboardThread(context, ref);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException ex) {
                Logger.infoTagged(RuntimeConfig.logTag, STRINGS[3]);
                Thread.currentThread().interrupt();
                return null;
            }
            clip = ref.get();
        } else {
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(STRINGS[1]);
                if (clipboard == null) {
                    Logger.warnTagged(RuntimeConfig.logTag, STRINGS[4]);
                    return null;
                }
                clip = clipboard.getPrimaryClip();
            } catch (SecurityException e) {
                // Illegal access of clipboard.
                Logger.warnTagged(RuntimeConfig.logTag, STRINGS[2]);
            } catch (NullPointerException e) {
            }
        }
        return clip;
    }

    public static ValueHolder readClipboardText(Context context, ValueHolder result) {
        ClipData clip = readClipboard(context);
        if (clip == null || clip.getItemCount() == 0) {
            Logger.verboseTagged(RuntimeConfig.logTag, STRINGS[0]);
            return result;
        }

        ClipData.Item clipItem = clip.getItemAt(0);
        // clip data may be non-textual
        if (clipItem.getText() == null) {
            return result;
        }
        final String clipText = clipItem.getText().toString();
        if (clipText == null) {
            return result;
        }
        ValueHolder.setValue(result, clipText);
        return result;
    }
}
