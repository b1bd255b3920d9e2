package com.apptimize;

import java.util.HashMap;

final class DefaultHeaders extends HashMap<String, String> {
    private static final String[] keyNames = {
        unmask(""), unmask(""), unmask("")
    };

    // Reverses the XOR masking applied to the stored strings.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    DefaultHeaders() {
        put(
            keyNames[2],
            HeaderSource.getHeaderValue()
        );
        put(
            keyNames[1],
            HeaderSource.getHeaderValue()
        );
        put(
            keyNames[0],
            HeaderSource.getHeaderValue()
        );
    }
}
