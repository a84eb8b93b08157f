package com.cm.plugin.gameassistant.util;

/**
 * Serial numbers taken from the clock: the current milliseconds, or one more than the last number
 * when the clock has not moved on, so no two calls get the same number.
 */
public class GenerateSequenceUtil {
    private static long sLast = 0;

    public static synchronized long generateSNByMillis() {
        sLast = Math.max(System.currentTimeMillis(), sLast + 1);
        return sLast;
    }
}
