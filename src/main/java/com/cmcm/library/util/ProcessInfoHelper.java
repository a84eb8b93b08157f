/*
 * Exposes static memory queries whose bodies each return 0 without consulting the system.
 */
package com.cmcm.library.util;

public class ProcessInfoHelper {
    public static long getTotalMemoryByte() {
        return 0;
    }

    public static long getAvailableMemoryByte() {
        return 0;
    }

    public static long getAvailableMemoryByteFast() {

        return 0;
    }

    public static int getUsedMemoryPercentage() {
        return 0;
    }
}
