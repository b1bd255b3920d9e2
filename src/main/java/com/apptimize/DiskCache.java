package com.apptimize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Image bytes kept on disk, one file per URI; files not used for the longest time are dropped
 * when the cache is flushed over its size.
 */
class DiskCache {
    private static final int MAX_FILES = 64;
    private static final long MAX_BYTES = 16L * 1024 * 1024;

    final ImageCache owner;
    private File directory;

    DiskCache(ImageCache owner, File directory) {
        this.owner = owner;
        this.directory = directory;
    }

    /** Sets the directory if none was given. */
    synchronized void open(File directory) {
        if (this.directory == null) {
            this.directory = directory;
        }
    }

    private File fileFor(URI uri) {
        if (directory == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(uri.toString().getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            return new File(directory, Integer.toHexString(uri.toString().hashCode()));
        }
    }

    synchronized byte[] read(URI uri) {
        File file = fileFor(uri);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            file.setLastModified(System.currentTimeMillis());
            return bytes;
        } catch (IOException e) {
            Logger.warnWithThrowable(ImageCache.LOG_TAG, "Cannot read cached " + uri, e);
            return null;
        }
    }

    synchronized void write(URI uri, byte[] bytes) {
        File file = fileFor(uri);
        if (file == null) {
            return;
        }
        directory.mkdirs();
        File temp = new File(directory, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(bytes);
        } catch (IOException e) {
            Logger.warnWithThrowable(ImageCache.LOG_TAG, "Cannot cache " + uri, e);
            temp.delete();
            return;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
        }
    }

    /** Marks the URI's file as just used. */
    synchronized void touch(URI uri) {
        File file = fileFor(uri);
        if (file != null && file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    /** Drops the least recently used files while the cache is over its limits. */
    static void flush(DiskCache cache) {
        synchronized (cache) {
            File[] files = cache.directory == null ? null : cache.directory.listFiles();
            if (files == null) {
                return;
            }
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            long bytes = 0;
            for (int i = 0; i < files.length; i++) {
                bytes += files[i].length();
                if (i >= MAX_FILES || bytes > MAX_BYTES) {
                    files[i].delete();
                }
            }
        }
    }
}
