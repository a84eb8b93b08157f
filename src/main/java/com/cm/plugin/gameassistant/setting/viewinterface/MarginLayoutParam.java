/*
 * Adds margin attributes to LayoutParam as strings: the single layout_margin covers all four
 * sides, and each per-side field addresses one edge.
 */
package com.cm.plugin.gameassistant.setting.viewinterface;

public class MarginLayoutParam extends LayoutParam {
    /**
     * 子View的相对于所在父控件的四周距离，该属性包含了layout_marginLeft、layout_marginTop、layout_marginRight、layout_marginBottom属性的设置
     */
    public String layout_margin;

    /**
     * 子View的相对于所在父控件的底部距离
     */
    public String layout_marginBottom;
    /**
     * 子View的相对于所在父控件的左边距离
     */
    public String layout_marginLeft;
    /**
     * 子View的相对于所在父控件的右边距离
     */
    public String layout_marginRight;
    /**
     * 子View的相对于所在父控件的顶部距离
     */
    public String layout_marginTop;
}
