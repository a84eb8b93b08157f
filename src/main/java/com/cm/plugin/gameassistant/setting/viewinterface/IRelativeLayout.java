package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 相对布局类，该布局可以包含IView及IPanelView。继承自{@link IPanelView}
 */
public interface IRelativeLayout extends IPanelView {
}
