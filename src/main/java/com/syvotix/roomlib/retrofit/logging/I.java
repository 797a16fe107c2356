/*
 * Static sink that forwards messages to java.util.logging: Log.INFO maps to Level.INFO and every
 * other priority to WARNING.
 */
package com.syvotix.roomlib.retrofit.logging;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 通过{@link I}类输出日志到{@link Logger}
 * 交替TAG
 */
class I {
    private static String[] prefix = {". ", " ."};
    private static int index = 0;

    /**
     * Throws so the class is never instantiated.
     */
    protected I() {
        throw new UnsupportedOperationException();
    }


    static void log(int priority, String tag, String message, boolean alt) {
        tag = getFinalTag(tag, alt);
        Logger logger = Logger.getLogger(alt ? tag : tag);
        switch (priority) {
            case Log.INFO:
                logger.log(Level.INFO, message);
                break;
            default:
                logger.log(Level.WARNING, message);
        }
    }

    private static String getFinalTag(String tag, boolean alt) {
        if (alt) {
            // XOR flips the shared index between 0 and 1, so consecutive alt calls alternate the
            // two prefixes on the tag.
            index = index ^ 1;
            return prefix[index] + tag;
        }
        return tag;
    }

}
