/*
 * Date formatting helpers: the current time in a pattern, and milliseconds as minutes and seconds.
 */
package com.syvotix.english.children.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The current time in the given pattern, e.g. "yyyyMMddHHmmssSSS" for unique file names.
     */
    public static String getDate(String pattern) {
        // A new SimpleDateFormat per call, since the class keeps parsing state and is not meant to
        // be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Milliseconds as the player's "mm:ss": 185000 gives "03:05"; minutes go past 59 rather than
     * adding hours.
     */
    public static String ms2mmss(long ms) {
        // Negative input counts as 0, giving "00:00"; remainders under a second are dropped, so
        // 999 ms is also "00:00".
        long seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
