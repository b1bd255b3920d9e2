package com.apptimize;

import java.util.HashMap;

class ExceptionInfoMap extends HashMap<String, Object> {
    final Exception exception;
    final EventReporter reporter;
    private static final String key = unmask("");

    // Reverses the XOR masking applied to the stored string.
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    ExceptionInfoMap(EventReporter reporter, Exception exception) {
        this.reporter = reporter;
        this.exception = exception;
        put(key, DataCodec.encode(AppIdentity.summarize(exception)));
    }
}
