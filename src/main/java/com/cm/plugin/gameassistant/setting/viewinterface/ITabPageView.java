package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 标签分页类，在游戏设置悬浮窗中会以标签的形式显示。继承自{@link IRelativeLayout}
 */
public interface ITabPageView extends IRelativeLayout {
    /**
     * 设置标签名称
     *
     * @param tabViewName 标签名称
     */
    void setTableViewName(String tabViewName);
}
