package com.apptimize;

import android.view.View;

public class IndexedViewTracker extends ViewTracker {
    private static final String tagKey = decode("");

    private Integer index2;

    public IndexedViewTracker(View view, NodeParent parent, Integer index, NodeFactory factory) {
        super(view, parent, null, factory);
        this.index2 = index;
        finish();
    }

    /** Reverses the XOR obfuscation applied to the string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void setIndex(Integer index) {
        this.index2 = index;
        finish();
    }

    @Override
    protected AttributeEntry createTarget(View view) {
        return SelectorFactory.build(view.getClass(), tagKey, index2);
    }
}
