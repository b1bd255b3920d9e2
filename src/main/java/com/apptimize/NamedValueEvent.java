package com.apptimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NamedValueEvent extends LongKey {
    private String name;
    private String value;
    private static final String[] lookupStrings;

    static {
        String[] strings = new String[7];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        lookupStrings = strings;
    }

    // XORs every character with a rotating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public NamedValueEvent(String name, String value, Long timeMicros) {
        super(timeMicros);
        this.name = name;
        this.value = value;
    }

    public static NamedValueEvent fromJson(JSONObject json) throws JSONException {
        return new NamedValueEvent(json.getString(lookupStrings[5]), json.getString(lookupStrings[6]), parseTime(json));
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put(lookupStrings[3], name);
        json.put(lookupStrings[4], value);
        return json;
    }

    @Override
    public void addTo(JSONObject json) throws JSONException {
        JSONArray array;
        if (json.has(lookupStrings[2])) {
            array = json.getJSONArray(lookupStrings[1]);
            if (Action.mode == 0) {
                array.put(toJson());
                return;
            }
        }
        array = new JSONArray();
        json.put(lookupStrings[0], array);
        array.put(toJson());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NamedValueEvent)) {
            return false;
        }
        NamedValueEvent other = (NamedValueEvent) obj;
        return name.equals(other.name) && value.equals(other.value);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
