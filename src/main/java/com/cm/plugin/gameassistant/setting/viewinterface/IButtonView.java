package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 按钮控件接口类，实现IView{@link IView}接口的方法，主要根据xml配置或view创建的时候来设置相应的属性，继承自{@link IView}
 */
public interface IButtonView extends IView {
}
