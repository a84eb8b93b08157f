package com.cm.plugin.gameassistant.setting.viewinterface;

import android.os.Bundle;

/**
 * 游戏悬浮窗接口类
 */
public interface ISGameFloatView {

    /**
     * 创建窗口，为每个窗口添加view到WindowManager中，但是不能被点击或显示
     */
    void create();

    /**
     * 显示窗口
     *
     * @param bundle 显示窗口所需的传参数，在不同的子类中有不同的含义
     */
    void show(Bundle bundle);

    /**
     * 隐藏窗口
     */
    void hide();

    /**
     * 销毁并移除WindowManager中的窗口
     */
    void destroy();

    /**
     * 获取该窗口的显示状态
     *
     * @return 返回当前窗口的显示状态，true表示该窗口处于显示状态，false表示不处于显示状态
     */
    boolean isShowing();

    /**
     * 获取该窗口是否已创建
     *
     * @return 返回当前窗口的是否已处于创建状态，true表示该窗口已经处于创建状态，false表示未处于创建状态
     */
    boolean hasCreated();
}
