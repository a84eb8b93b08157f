package com.cm.base.ui.view;

/**
 * Setup steps for a screen; this interface does not fix the order they are called in.
 */
public interface IViewInit {

    int getContentViewRsId();// 内容布局资源id

    void init();    //做一些初始化工作

    void initView();    //加载资源

    void initListener();    //监听

    void setViewsValue();    //给View控件设置值

}
