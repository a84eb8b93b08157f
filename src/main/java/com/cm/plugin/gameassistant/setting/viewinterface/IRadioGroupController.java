package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 共用同一个组id的RadioButton组控制接口类，一组RadioButton按钮同一时刻只能有一个按钮作用
 */
public interface IRadioGroupController {
    /**
     * 该控件状态改变触发的回调函数接口
     */
    interface OnCheckedChangeListener {
        /**
         * 当控件状态发生改变触发事件
         *
         * @param groupController 发生状态改变的IRadioGroupController
         * @param id              该控件状态发生改变所对应的id
         * @param checkStatus     该控件的控制的某个按钮状态发生改变所对应的状态
         */
        void onStatusChanged(IRadioGroupController groupController, String id, boolean checkStatus);
    }

    /**
     * 为该组RadioButton按钮设置一个状态监听回调接口
     *
     * @param listener 控件状态发生改变触发的事件
     */
    void setOnCheckedChangeListener(OnCheckedChangeListener listener);

    /**
     * 获取该组IRadioGroupController所管理的组Id
     *
     * @return 该组IRadioGroupController所管理的组Id
     */
    String getId();

    /**
     * 销毁对象
     */
    void destroy();

    /**
     * Callback that receives the group controller being destroyed.
     */
    interface OnDestroyListener {
        void onDestroy(IRadioGroupController groupController);
    }

    /**
     * Registers the destroy callback for this group controller; it is separate from
     * setOnCheckedChangeListener.
     */
    void setOnDestroyListener(OnDestroyListener listener);
}
