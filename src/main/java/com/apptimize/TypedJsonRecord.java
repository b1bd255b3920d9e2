package com.apptimize;

import org.json.JSONObject;

public abstract class TypedJsonRecord {
    private static final String[] keys;

    public abstract JSONObject toJson();

    public static TypedJsonRecord parse(JSONObject json) throws org.json.JSONException {
        String type = json.getString(keys[1]);
        if (keys[3].equals(type)) {
            return new StringJsonRecord(json.getString(keys[0]), null);
        }
        if (keys[2].equals(type)) {
            return new EmptyJsonRecord();
        }
        return new GenericJsonRecord(json, null);
    }

    static {
        String[] decoded = new String[4];
        String[] encoded = {"", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 5;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        keys = decoded;
    }
}
