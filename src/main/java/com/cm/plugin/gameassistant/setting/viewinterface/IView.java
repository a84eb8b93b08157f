package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 用于替代输入界面上的View类及其子类
 */
public interface IView {
    /**
     * 获取该控件的Id
     *
     * @return 返回该控件的id，如果未设置，则返回null
     */
    String getId();

    /**
     * 获取该View是否销毁状态
     *
     * @return true表示已经销毁，false表示未销毁
     */
    boolean hasDestroyed();

    /**
     * 显示该View
     */
    void show();

    /**
     * 隐藏该View
     */
    void hide();

    /**
     * 获取该View是否显示状态
     *
     * @return true表示该View正在显示，false表示该View正在隐藏状态
     */
    boolean isShowing();

    /**
     * 销毁该View
     */
    void destroy();

    /**
     * View状态改变的回调接口
     */
    interface OnStatusChangedListener {
        /**
         * 当触发显示状态时候触发的回调
         *
         * @param View 当前的View
         */
        void onShow(IView View);

        /**
         * 当触发隐藏状态时候触发的回调
         *
         * @param View 当前的View
         */
        void onHide(IView View);

        /**
         * 当触发销毁状态时候触发的回调
         *
         * @param View 当前的View
         */
        void onDestroy(IView View);
    }

    /**
     * View点击事件的回调接口
     */
    interface OnClickListener {
        /**
         * 当触发点击事件时候触发的回调
         *
         * @param id 该按钮对应的id
         */
        void onClick(String id);
    }

    /**
     * 为该View添加状态监听事件{@link IView.OnStatusChangedListener}
     *
     * @param listener 该View将要添加的状态监听事件
     */
    void addOnStatusChangedListener(OnStatusChangedListener listener);

    /**
     * 为该View移除状态监听事件
     *
     * @param listener 该View将要移除的状态监听事件
     */
    void removeOnStatusChangedListener(OnStatusChangedListener listener);

    /**
     * 为该View设置点击事件
     *
     * @param listener 该View将要设置的点击事件
     */
    void setOnClickListener(OnClickListener listener);

    /**
     * 为该View设置是否可点击
     *
     * @param isEnabled 该View将要设置的点击状态
     */
    void setEnabled(boolean isEnabled);
}
