package com.apptimize;

import org.json.JSONArray;

/**
 * Represents a range given by a lower and an upper bound, like "[0,1]".
 */
public class IntRange {
    // Strings are stored XOR-encoded and decoded when the class loads.
    private static final String[] errorMessages;

    static {
        String[] encoded = {"", "", ""};
        errorMessages = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            errorMessages[index] = decode(encoded[index]);
        }
    }

    private final int lower, upper;

    private IntRange(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static IntRange fromJson(JSONArray json) {
        try {
            if (json.length() == 2) {
                int lower = json.getInt(0);
                int upper = json.getInt(1);

                if (lower > upper) {
                    throw new EvaluationException(errorMessages[0] + lower
                            + errorMessages[1] + upper);
                }

                return new IntRange(lower, upper);
            } else {
                throw new EvaluationException(errorMessages[2]);
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    public JSONArray toJson() {
        JSONArray json = new JSONArray();
        json.put(lower);
        json.put(upper);
        return json;
    }

    public int getLower() {
        return lower;
    }

    public int getUpper() {
        return upper;
    }

    // Rethrows the given throwable unchanged, without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
