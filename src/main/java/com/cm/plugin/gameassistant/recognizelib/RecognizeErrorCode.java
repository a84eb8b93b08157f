/*
 * Integer result codes for the recognizer: a group from -1 to -4 and a group from -101 to -103.
 */
package com.cm.plugin.gameassistant.recognizelib;

public class RecognizeErrorCode {
    public static final int error_bmp_channel_wrong = -1;
    public static final int error_bmp_small_than_resource = -2;
    public static final int error_circle_resource_null = -3;
    public static final int error_resource_id_unfind = -4;
    
    /**
     * Returned by ImageRecognizer's match methods for a null or zero-sized bitmap.
     */
    public static final int error_bmp_invalid = -101;
    public static final int error_screenshot_null = -102;
    public static final int error_resource_id_invalid = -103;
}
