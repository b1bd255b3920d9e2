package com.apptimize;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps around a DataInputStream making sure that the requested number of bytes was read.
 */
public class ExactDataInputStream extends DataInputStream {
    private static final String errorFormat;

    static {
        errorFormat = decode("");
    }

    // XORs every character with a rotating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public ExactDataInputStream(InputStream stream) {
        super(stream);
    }

    public byte[] readExactly(int length) throws IOException {
        int mode = LifecycleMonitor.mode;
        byte[] result = new byte[length];
        int totalRead = 0;
        while (totalRead < length) {
            int read = read(result, totalRead, length - totalRead);
            if (read == -1 && mode == 0) {
                break;
            }
            totalRead += read;
            if (mode != 0) {
                break;
            }
        }
        if (totalRead != length) {
            throw new IOException(String.format(errorFormat, totalRead, length));
        }
        return result;
    }
}
