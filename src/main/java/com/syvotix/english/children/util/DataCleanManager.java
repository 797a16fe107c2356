/*
 * Measures and empties the internal cache folder and, when there is one, the external cache
 * folder. Both public methods walk the same list from cacheDirs: the size is summed recursively
 * and formatted, while clearing deletes each folder's contents depth first and leaves the cache
 * folders themselves in place.
 */
package com.syvotix.english.children.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's caches (internal and external cache folders): their size and clearing them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            // listFiles gives null when the folder is missing or can't be read, and such a folder
            // is skipped.
            File[] children = dir.listFiles();
            if (children == null) continue;
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // getExternalCacheDir is null when external storage is not available, so only the internal
        // folder is used then.
        return external == null ? new File[]{context.getCacheDir()}
                : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children go first because File.delete does not remove a folder that still has entries; a
     * failed delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 0 gives "0B", 1536 gives "1.50KB", 3 MB gives "3.00MB".
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        double kb = bytes / 1024.0;
        // Locale.US keeps the decimal separator a dot whatever the phone's language is.
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
