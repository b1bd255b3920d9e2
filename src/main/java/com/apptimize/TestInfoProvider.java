package com.apptimize;

import java.util.HashMap;
import java.util.Map;

final class TestInfoProvider implements VariableSource<Map<String, ApptimizeTestInfo>> {

    // Strings are stored XOR-encoded and decoded when the class loads.
    private static final String[] strings;

    static {
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    final ApptimizeOptions options;

    TestInfoProvider(ApptimizeOptions options) {
        this.options = options;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Map<String, ApptimizeTestInfo> get() {
        synchronized (Apptimize.lock) {
            if (Apptimize.launchGuard != null &&
                    Apptimize.launchGuard.shouldSkip(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag, strings[0])) {
                return new HashMap<String, ApptimizeTestInfo>();
            }
            if (Apptimize.core == null) {
                Logger.severe(Apptimize.logTag, strings[1]);
                return null;
            }
            Apptimize.countCall(options, CallType.TEST_INFO);
            return Apptimize.core.getTestInfo();
        }
    }
}
