package com.apptimize;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class StorageUtils {
    // The file name is stored XOR-encoded and decoded when the class loads.
    private static final String fileName = decode("");

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the storage file in the app's files directory.
     */
    public static File getStorageFile(Context context) {
        return new File(context.getFilesDir(), fileName);
    }

    /**
     * Fetches the stored result through the given config.
     */
    public static UtilityHolder fetchResult(Context context, Config apptimizeConfig) {
        final AtomicReference<UtilityHolder> ref = new AtomicReference<UtilityHolder>(null);

        apptimizeConfig.getStorage().run(new StoredResultReader(context, ref));

        return ref.get();
    }

    /** Same as above for the base state: reads on the storage worker when it has one. */
    public static UtilityHolder fetchResult(Context context, AppContext apptimizeContext) {
        if (apptimizeContext instanceof Config) {
            return fetchResult(context, (Config) apptimizeContext);
        }
        final AtomicReference<UtilityHolder> ref = new AtomicReference<UtilityHolder>(null);
        apptimizeContext.getDispatcher().run(new StoredResultReader(context, ref));
        return ref.get();
    }
}
