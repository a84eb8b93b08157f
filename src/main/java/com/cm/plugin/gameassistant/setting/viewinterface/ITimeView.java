package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 倒计时显示的View接口类，继承自{@link IView}
 */
public interface ITimeView extends IView {

    /**
     * 重置该控件，重启计时状态，并重置时间为初始值
     */
    void reset();

    /**
     * 计时开始触发的函数
     */
    void start();

    /**
     * 计时暂停触发的函数
     */
    void pause();

    /**
     * 获取该控件中初始计时的时间
     *
     * @return 该控件中初始计时的时间
     */
    long getTotalTime();

    /**
     * 获取该控件中剩余计时的时间
     *
     * @return 该控件中剩余计时的时间
     */
    long getRemainTime();

    /**
     * 判断该控件是否在计时中
     *
     * @return 如果在计时中则为true，不在为false
     */
    boolean isTiming();

    /**
     * 计时结束的回调接口
     */
    interface OnTimeOverListener {
        /**
         * 当触发计时结束事件的回调
         *
         * @param tag 该控件的标识符
         */
        void onTimeOver(String tag);
    }

    /**
     * 为该控件设置时间结束的监听
     *
     * @param listener 将要设置的监听
     */
    void setOnTimeOverListener(OnTimeOverListener listener);
}
