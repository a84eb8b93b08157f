/*
 * Contract for the in-game settings float window, which holds tab pages. Tabs are built from
 * ViewData.Table and can be looked up by name, by index or by current selection, and can also be
 * removed or counted.
 */
package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 游戏中的显示的悬浮控制窗口类，继承自{@link ISGameFloatView}
 */
public interface ISGameSettingView extends ISGameFloatView {
    /**
     * 游戏中的显示的悬浮控制窗口监听事件类
     */
    interface OnEventListener {
        /**
         * 该显示界面被显示的事件回调
         */
        void onShow();

        /**
         * 该显示界面被隐藏的事件回调
         */
        void onHide();
    }

    ITabPageView addTableView(ViewData.Table data);

    ITabPageView getTableView(String name);

    ITabPageView getCurrentSelectTableView();

    ITabPageView getTableViewByIndex(int index);

    /**
     * Tabs are removed by the same name that getTableView uses for lookup.
     */
    boolean removeTableView(String name);

    int getTableViewCount();

    /**
     * 为该控件添加一个监听事件
     *
     * @param listener 添加的事件监听
     */
    void setOnEventListener(OnEventListener listener);
}
