package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 面板布局类，该布局可以包含IView及IPanelView。
 */
public interface IPanelView extends IView {
    /**
     * 添加一个文字显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.TextView}
     * @param listener 该控件所设置的点击事件回调
     * @return 返回添加的文字显示控件
     */
    ITextView addTextView(ViewData.TextView data, OnClickListener listener);

    /**
     * 添加一个图片显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.Image}
     * @param listener 该控件所设置的点击事件回调
     * @return 返回添加的图片显示控件
     */
    IImageView addImageView(ViewData.Image data, IView.OnClickListener listener);

    /**
     * 添加一个按钮显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.Button}
     * @param listener 该控件所设置的点击事件回调
     * @return 返回添加的按钮显示控件
     */
    IButtonView addButton(ViewData.Button data, OnClickListener listener);

    /**
     * 添加一个多选按钮显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.CheckBox}
     * @param listener 该控件所设置的状态改变回调
     * @return 返回添加的多选按钮显示控件
     */
    ICheckBoxView addCheckBoxView(ViewData.CheckBox data, ICompoundButton.OnCheckedChangeListener listener);

    /**
     * 添加一个单选按钮显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.Radio}
     * @param listener 该控件所设置的状态改变回调
     * @return 返回添加的单选按钮显示控件
     */
    IRadioButton addRadioButton(ViewData.Radio data, ICompoundButton.OnCheckedChangeListener listener);

    /**
     * 添加一个有时间限制的金币提示显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.TimeGoldNumberRemind}
     * @param listener 该控件所设置的时间结束后的回调
     * @return 返回添加的有时间限制的金币提示显示控件
     */
    ITimeGoldNumberRemindView addTimeGoldNumberRemindView(ViewData.TimeGoldNumberRemind data, ITimeView.OnTimeOverListener listener);

    /**
     * 添加一个有时间限制的文字提示显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.TimeMessageRemind}
     * @param listener 该控件所设置的时间结束后的回调
     * @return 返回添加的有时间限制的文字提示显示控件
     */
    ITimeMessageRemindView addTimeMessageRemindView(ViewData.TimeMessageRemind data, ITimeView.OnTimeOverListener listener);

    /**
     * 添加一个有时间限制的buff提示显示控件
     *
     * @param data     显示控件所需的属性对应的数据{@link ViewData.TimeBuffRemind}
     * @param listener 该控件所设置的时间结束后的回调
     * @return 返回添加的有时间限制的buff提示显示控件
     */
    ITimeBuffRemindView addTimeBuffRemindView(ViewData.TimeBuffRemind data, ITimeView.OnTimeOverListener listener);

    /**
     * 添加一个RelativeLayout相对布局显示控件
     *
     * @param data 显示控件所需的属性对应的数据{@link ViewData.RelativeLayout}
     * @return 返回添加的RelativeLayout相对布局显示控件
     */
    IRelativeLayout addRelativeLayout(ViewData.RelativeLayout data);

    /**
     * 寻找该控件的内部子View集合中是否包含指定id的View（仅IPanelView直接包含的View）
     * @param id 指定View对应的的id
     * @return 返回找到的View，如果找不到则返回null
     */
    IView findChildView(String id);

    /**
     * 寻找该控件的内部子View集合特定id的View（包含子View的子View）
     * @param id 指定View对应的的id
     * @return 返回找到的View，如果找不到则返回null
     */
    IView findViewById(String id);

    /**
     * 创建一个RadioButton按钮所对应的IRadioGroupController。
     * IRadioButton{@link IRadioButton}
     *
     * @param listener 该按钮状态改变所触发的状态监听接口
     * @return 返回RadioButton按钮所对应的IRadioGroupController
     */
    IRadioGroupController createRadioGroupController(IRadioGroupController.OnCheckedChangeListener listener);

    /**
     * 获取一个RadioButton按钮所对应的IRadioGroupController
     *
     * @param groupId RadioButton按钮所对应的组id
     * @return 返回RadioButton按钮所对应的IRadioGroupController
     */
    IRadioGroupController getIRadioGroupController(String groupId);
}
