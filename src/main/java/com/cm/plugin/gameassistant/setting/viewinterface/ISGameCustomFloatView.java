package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 自定义的游戏悬浮窗接口类
 */
public interface ISGameCustomFloatView extends ISGameFloatView {
    /**
     * 设置该窗口是否拥有可点击的属性
     *
     * @param clickable true表示可以点击，false表示不可点击
     */
    void setClickable(boolean clickable);

    /**
     * 设置窗口是否具有可移动的属性
     *
     * @param movable true表示可以移动，false表示不可移动
     */
    void setMovable(boolean movable);

    /**
     * 窗口的移动
     *
     * @param x 移动后的x坐标值
     * @param y 移动后的y坐标值
     */
    void moveTo(int x, int y);

    /**
     * 配合moveTo(int x,int y)使用，记录上一次移动后最新的坐标，可为moveTo(int x,int y)提供传参
     *
     * @param lastX 移动前窗口所处的x坐标
     * @param lastY 移动前窗口所处的y坐标
     * @param newX  移动后的x坐标值
     * @param newY  移动后的y坐标值
     */
    void moveTo(int lastX, int lastY, int newX, int newY);

    /**
     * 窗口的大小伸缩
     *
     * @param width  伸缩后窗口的宽
     * @param height 伸缩后窗口的高
     */
    void resize(int width, int height);

    /**
     * 创建一个指定大小的窗口
     *
     * @param width  窗口的宽
     * @param height 窗口的高
     */
    void create(int width, int height);

    /**
     * 创建一个窗口，窗口的大小与窗口的位置
     *
     * @param x  窗口的x坐标
     * @param y  窗口的y坐标
     * @param width  窗口的宽
     * @param height 窗口的高
     */
    void create(int x, int y, int width, int height);

    /**
     * 判断窗口是否具有可点击的属性
     *
     * @return 返回该窗口是否拥有可点击的属性，true表示可以点击，false表示不可点击
     */
    boolean isClickable();

    /**
     * 获取该窗口的游戏悬浮窗管理控制器
     */
    ISGameFloatViewControl getViewControl();

    /**
     * 定义窗口为宽或者高与父窗口相同
     */
    int MATCH_PARENT = -1;
    /**
     * 定义窗口为宽或者高由内容决定
     */
    int WRAP_CONTENT = -2;
}
