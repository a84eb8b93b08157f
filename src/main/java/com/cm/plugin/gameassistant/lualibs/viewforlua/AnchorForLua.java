/*
 * Integer codes for nine anchor positions, ordered column by column: 1 to 3 are the left column
 * from top to bottom, 4 to 6 the middle column, and 7 to 9 the right column.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

public class AnchorForLua {

    public static final int TOPLEFT = 1;

    public static final int LEFT = 2;

    public static final int BOTTOMLEFT = 3;

    public static final int TOP = 4;

    public static final int CENTER = 5;

    public static final int BOTTOM = 6;

    public static final int TOPRIGHT = 7;

    public static final int RIGHT = 8;

    public static final int BOTTOMRIGHT = 9;
}
