package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 复选框控件接口类，继承自{@link ICompoundButton}
 */
public interface ICheckBoxView extends ICompoundButton {
}
