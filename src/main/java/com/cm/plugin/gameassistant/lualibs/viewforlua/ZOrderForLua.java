/*
 * Z-order levels for Lua; a higher value means nearer the top.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

public class ZOrderForLua {
    public static final int zorder_bottom = 1;
    public static final int zorder_middle = 2;
    public static final int zorder_top = 3;
}
