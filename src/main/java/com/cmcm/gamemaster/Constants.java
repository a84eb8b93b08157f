/*
 * Shared app constants: the app id and channel, the Crasheye key read by MyApp, a text input
 * length limit and yes/no flag strings.
 */
package com.cmcm.gamemaster;

public class Constants {

    public static final String APP_ID = "25";
    public static final String CHANEL = "0";

    public static final String CRASH_EYE_KEY = "YOUR_CRASHEYE_APP_KEY";
    public static final int MAX_TEXT_INPUT_LENGTH = 140;

    public static final String YES = "yes";
    public static final String NO = "no";

}
