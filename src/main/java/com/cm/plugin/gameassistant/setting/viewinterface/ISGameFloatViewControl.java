package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 游戏悬浮窗UI和所对应的逻辑管理器类
 */
public interface ISGameFloatViewControl {
    /**
     * 设置VIEW_ZORDER_BOTTOM级别优先级
     */
    static int VIEW_ZORDER_BOTTOM = 1;
    /**
     * 设置VIEW_ZORDER_MIDDLE级别优先级
     */
    static int VIEW_ZORDER_MIDDLE = 2;
    /**
     * 设置VIEW_ZORDER_TOP级别优先级
     */
    static int VIEW_ZORDER_TOP = 3;

    /**
     * 添加一个文字显示的悬浮窗
     *
     * @param data     窗口所需的配置属性数据
     * @param level    窗口所在的层级
     * @param listener 窗口触发的点击回调事件
     * @return 返回添加的文字提示悬浮窗
     */
    ITextView addTextView(ViewData.TextView data, int level, IView.OnClickListener listener);

    /**
     * 添加一个图片显示的悬浮窗
     *
     * @param data     窗口所需的配置属性数据
     * @param level    窗口所在的层级
     * @param listener 窗口触发的点击回调事件
     * @return 返回添加的图片显示悬浮窗
     */
    IImageView addImageView(ViewData.Image data, int level, IView.OnClickListener listener);

    /**
     * 添加一个有具体提示时间的文字提示悬浮窗
     *
     * @param data     窗口所需的配置属性数据
     * @param level    窗口所在的层级
     * @param listener 窗口时间到时触发的回调事件
     * @return 返回添加的文字提示悬浮窗
     */
    ITimeMessageRemindView addTimeMessageRemindView(ViewData.TimeMessageRemind data, int level, ITimeView.OnTimeOverListener listener);

    /**
     * 添加一个有具体提示时间的金币提示悬浮窗
     *
     * @param data     窗口所需的配置属性数据
     * @param level    窗口所在的层级
     * @param listener 窗口时间到时触发的回调事件
     * @return 返回添加的金币提示悬浮窗
     */
    ITimeGoldNumberRemindView addTimeGoldNumberRemindView(ViewData.TimeGoldNumberRemind data, int level, ITimeView.OnTimeOverListener listener);

    /**
     * 添加一个有具体提示时间的Buff提示悬浮窗
     *
     * @param data     窗口所需的配置属性数据
     * @param level    窗口所在的层级
     * @param listener 窗口时间到时触发的回调事件
     * @return 返回添加的Buff提示悬浮窗
     */
    ITimeBuffRemindView addTimeBuffRemindView(ViewData.TimeBuffRemind data, int level, ITimeView.OnTimeOverListener listener);

    /**
     * 添加一个SGameFloatViewControl悬浮窗控制器
     *
     * @param level 窗口所在的层级
     * @return 返回创建的SGameFloatViewControl悬浮窗控制器
     */
    ISGameFloatViewControl addSGameFloatViewControl(int level);

    /**
     * 显示该控制器所有层级中的所有悬浮窗
     */
    void show();

    /**
     * 显示该控制器中指定层级中的所有悬浮窗
     *
     * @param level 窗口所在的层级
     */
    void showLevel(int level);

    /**
     * 隐藏该控制器所有层级中的所有悬浮窗
     */
    void hide();

    /**
     * 隐藏该控制器中指定层级中的所有悬浮窗
     *
     * @param level 窗口所在的层级
     */
    void hideLevel(int level);

    /**
     * 销毁所有悬浮窗
     */
    void destroy();

    /**
     * 寻找该控件(以及所有子控制器)的子View集合中是否包含指定id的View
     *
     * @param id            View对应的的id
     * @return 返回找到的View，如果找不到则返回null
     */
    IView findViewById(String id);

    /**
     * 寻找该控件(以及所有子控制器)的所有子View集合中是否包含指定id的View
     *
     * @param id 指定View对应的的id
     * @return 返回找到的View，如果找不到则返回null
     */
    IView findChildView(String id);


    /**
     * Adds a battle skill view at the given level and returns it. The level has the same meaning
     * as in the other add methods, so one of VIEW_ZORDER_BOTTOM, VIEW_ZORDER_MIDDLE or
     * VIEW_ZORDER_TOP fits here. The data parameter is typed as ViewData.Base, not
     * ViewData.BattleSkill, so any view description is accepted. Unlike the other add methods, it
     * takes no listener. Callbacks are set on the returned IBattleSkillView through its own
     * setters.
     */
    IBattleSkillView addBattleSkillView(ViewData.Base data, int level);
}
