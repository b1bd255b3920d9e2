package com.apptimize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class PidLockFile extends BackgroundJob {
    private File file;
    private FileOutputStream stream;

    @Override
    public void stop() {
        try {
            this.stream = new FileOutputStream(file);
            stream.getChannel().lock();
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(String.valueOf(android.os.Process.myPid()));
            writer.flush();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void execute() throws IOException {
        if (stream == null) {
            Logger.error(logTag, lockTag);
            return;
        }
        stream.close();
        this.stream = null;
    }

    public PidLockFile(File file) {
        this.file = file;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String lockTag;

    static {
        char[] chars = "".toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }

        lockTag = new String(chars).intern();
    }
}
