package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 全屏幕的游戏悬浮窗接口类
 *
 */
public interface ISGameFullScreenFloatView extends ISGameFloatView {
    /**
     * 获取该窗口的游戏悬浮窗管理控制器
     */
    ISGameFloatViewControl getViewControl();
}
