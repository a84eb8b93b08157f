package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 游戏中显示的悬浮头部图标接口类，继承自{@link ISGameFloatView}
 */
public interface ISGameTopFloatView extends ISGameFloatView {

    /**
     * 设置窗口的移动到指定的位置
     *
     * @param x 移动后x坐标
     * @param y 移动后y坐标
     */
    void moveTo(int x, int y);

    /**
     * 设置窗口的中心位置移动到指定的位置
     *
     * @param x 移动后x坐标
     * @param y 移动后y坐标
     */
    void moveCenterTo(int x, int y);

    /**
     * 当前控件被点击的事件回调
     */
    interface OnClickListener {
        /**
         * 该窗口被点击后的回调函数
         */
        void onClick();
    }

    /**
     * 为窗口设置点击事件回调
     * @param listener OnClickListener{@link OnClickListener}
     */
    void setOnClickListener(OnClickListener listener);

    /**
     * Long-press callback, kept apart from OnClickListener; like onClick, onLongClick takes no
     * arguments.
     */
    interface OnLongClickListener {
        void onLongClick();
    }

    /**
     * Sets the long-press callback for this window.
     */
    void setOnLongClickListener(OnLongClickListener listener);


}
