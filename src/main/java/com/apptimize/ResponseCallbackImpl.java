package com.apptimize;

import java.net.HttpURLConnection;

import org.json.JSONObject;

class ResponseCallbackImpl implements ResponseCallback<JSONObject> {

    private final static String[] strings;

    final CheckRunner outer;

    ResponseCallbackImpl(CheckRunner outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject data, HttpURLConnection response) {
        String goodTest = data.optString(strings[3]);
        if (strings[2].equals(goodTest)) {
            outer.owner.checkPassed.set(true);
            Logger.debug(RuntimeConfig.logTag, strings[1]);
            if (!Apptimize.controlFlag) {
                return;
            }
        }
        Logger.warn(RuntimeConfig.logTag, strings[0] + data.toString());
    }

    @Override
    public void onFailure() {
        Logger.errorTagged(RuntimeConfig.logTag, strings[5]);
    }

    @Override
    public void onStart() {
        Logger.debugTagged(RuntimeConfig.logTag, strings[4]);
    }

    @Override
    public void onError() {
        Logger.errorTagged(RuntimeConfig.logTag, strings[6]);
    }

    static {
        String[] encrypted = { "", "", "", "", "", "", "" };
        String[] decrypted = new String[encrypted.length];
        for (int n = 0; n < encrypted.length; n++) {
            char[] chars = encrypted[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decrypted[n] = new String(chars).intern();
        }
        strings = decrypted;
    }
}
