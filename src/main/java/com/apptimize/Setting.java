package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents a setting definition
 *
 * @hide
 */
public class Setting {

    public static boolean debug = false;
    /**
     * The source this setting stems from.
     */
    public final SourceInfo source;

    /**
     * Setting key identifier
     */
    public final String key;

    /**
     * Setting value
     */
    public final String value;

    private static final String[] STRINGS;

    // Message strings, decoded with a rotating XOR mask
    static {
        String[] encoded = {"", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            STRINGS[i] = new String(chars).intern();
        }
    }

    private static final String TAG = Setting.class.getSimpleName();

    private Setting(SourceInfo source, String key, String value) {
        this.source = source;
        this.key = key;
        this.value = value;
    }

    public static Setting fromJson(JSONObject json) throws org.json.JSONException {
        return new Setting(
                SourceInfo.fromJson(json.getJSONObject(STRINGS[2])),
                json.getString(STRINGS[3]),
                json.getString(STRINGS[1])
        );
    }

    public JSONObject toJson() throws org.json.JSONException {
        return new SettingJson(this);
    }

    public static List<Setting> listFromJson(JSONArray settings) throws org.json.JSONException {
        List<Setting> settingsList = new ArrayList<Setting>();
        for (int i = 0; i < settings.length(); i++) {
            Setting current = Setting.fromJson(settings.getJSONObject(i));
            if (current.isValid()) {
                settingsList.add(current);
            }

            if (debug) {
                break;
            }
        }

        return settingsList;
    }

    public static JSONArray listToJson(List<Setting> settings) throws org.json.JSONException {
        JSONArray result = new JSONArray();

        for (Setting setting : settings) {
            result.put(setting.toJson());

            if (debug) {
                break;
            }
        }

        return result;
    }

    public boolean isValid() {
        if (!source.appId.equals(AppIdentity.getAppId())) {
            String msg = String.format(STRINGS[0], AppIdentity.getAppId(), source.appId);
            Logger.debugTagged(TAG, msg);
            return false;
        }

        return true;
    }
}
