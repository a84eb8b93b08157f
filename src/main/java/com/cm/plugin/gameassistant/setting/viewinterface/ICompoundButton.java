package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 复合型按钮接口类，继承自{@link IView}
 */
public interface ICompoundButton extends IView {

    /**
     * 设置控件的选中或未选中状态
     *
     * @param checked true表示选中，false表示未选中
     */
    void setChecked(boolean checked);

    /**
     * 判断控件的作用状态
     *
     * @return 返回控件选作用中状态。true表示激活状态，false表示未激活状态
     */
    boolean isChecked();

    /**
     * 该控件状态改变触发的回调函数接口
     */
    interface OnCheckedChangeListener {
        /**
         * 当控件状态发生改变触发事件
         *
         * @param id          该控件状态发生改变所对应的id
         * @param checkStatus 该控件状态发生改变所对应的状态
         */
        void onStatusChanged(String id, boolean checkStatus);
    }

    /**
     * 为该控件设置一个状态监听回调接口
     *
     * @param listener 控件状态发生改变触发的事件
     */
    void setOnCheckedChangeListener(OnCheckedChangeListener listener);
}
