package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 自定义游戏输入界面悬浮窗管理接口
 */
public interface ISGameCustomFloatViewsMgr extends ISGameFloatViewControl{
    /**
     * 清空所有输入界面窗口，包括该控制器中所有的窗口，所有子控制器中所有的窗口
     */
    void clearAllViews();
}
