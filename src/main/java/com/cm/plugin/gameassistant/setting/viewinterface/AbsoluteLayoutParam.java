package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 绝对布局中子View所设置的属性，继承自{@link LayoutParam}
 */
public class AbsoluteLayoutParam extends LayoutParam {
    /**
     * 子View的x值
     */
    public String layout_x;
    /**
     * 子View的y值
     */
    public String layout_y;
}
