package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

class PresetJsonObject extends JSONObject {
    final SyncTask syncTask;
    private static final String[] keys = {
        unmask(""), unmask(""), unmask(""), unmask(""),
        unmask(""), unmask(""), unmask("")
    };

    // Reverses the XOR masking applied to the stored strings.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    PresetJsonObject(SyncTask syncTask) throws JSONException {
        this.syncTask = syncTask;
        put(keys[4], 4);
        put(keys[0], 1);
        put(keys[5], 2);
        put(keys[6], 1);
        put(keys[1], 1);
        put(keys[2], 2);
        put(keys[3], 1);
    }
}
