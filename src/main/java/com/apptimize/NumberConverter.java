package com.apptimize;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberConverter implements Converter<Number, Integer> {
    private final static String errorFormat = decode("");

    /**
     * Json obj whose values are the accepted integers.
     */
    private JSONObject json;

    // Reverses the XOR obfuscation applied to this class's string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public NumberConverter(JSONObject json) {
        this.json = json;
    }

    @Override
    public Number toNumber(Integer n) {
        return n;
    }

    @Override
    public Integer fromNumber(Number i) throws org.json.JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (json.getInt(key) == i.intValue()) {
                return i.intValue();
            }
        }

        throw new JSONException(String.format(
                errorFormat, i.intValue(), json));
    }

    @Override
    public Class<Number> getSourceType() { return Number.class; }
    @Override
    public Class<Integer> getTargetType() { return Integer.class; }
}
