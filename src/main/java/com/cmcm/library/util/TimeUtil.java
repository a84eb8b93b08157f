package com.cmcm.library.util;

import java.util.TimeZone;

public class TimeUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Index of the local calendar day that holds the given time.
     */
    public static long getDay(long timeMillis) {
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / DAY_MILLIS;
    }
}
