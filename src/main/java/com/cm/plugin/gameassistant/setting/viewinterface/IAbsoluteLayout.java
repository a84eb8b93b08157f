package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 绝对布局接口类
 */
public interface IAbsoluteLayout extends IPanelView {
}
