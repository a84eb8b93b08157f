/*
 * Base set of child layout attributes, held as strings. Width and height start as WRAP_CONTENT,
 * and the class also defines the text tokens and dimension units used to write such values.
 */
package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 所有布局中子View所设置的属性公共型属性基类
 */
public class LayoutParam {

    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final String MATCH_PARENT = "MATCH_PARENT";
    public static final String WRAP_CONTENT = "WRAP_CONTENT";
    /**
     * Each unit suffix string pairs with an int code: dp is 1, px is 2 and sp is 3.
     */
    public static final String DIMEN_UNIT_DP = "dp";
    public static final int DIMEN_UNIT_DP_TYPE = 1;
    public static final String DIMEN_UNIT_PX = "px";
    public static final int DIMEN_UNIT_PX_TYPE = 2;
    public static final String DIMEN_UNIT_SP = "sp";
    public static final int DIMEN_UNIT_SP_TYPE = 3;
    /**
     * 子View的宽设置
     */
    public String layout_width = WRAP_CONTENT;
    /**
     * 子View的高设置
     */
    public String layout_height = WRAP_CONTENT;
}
