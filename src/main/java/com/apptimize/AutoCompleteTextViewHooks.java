package com.apptimize;

import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewHooks {

    private final static String[] strings;

    public static void registerFields(FieldRegistry registry) {
        //noinspection unchecked
        registry.register(FieldSpec.create(strings[1], FieldType.CHAR_SEQUENCE, new CharSequenceConverter(), PropertyAccessor.of(AutoCompleteTextView.class, CharSequence.class, strings[0])));
        //noinspection unchecked
        registry.register(FieldSpec.create(strings[2], FieldType.INTEGER, new NumberIntegerConverter(), new PropertyAccessor(AutoCompleteTextView.class, int.class, strings[3])));
    }

    static {
        String[] encrypted = { "", "", "", "" };
        String[] decrypted = new String[encrypted.length];
        for (int n = 0; n < encrypted.length; n++) {
            char[] chars = encrypted[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 103;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decrypted[n] = new String(chars).intern();
        }
        strings = decrypted;
    }
}
