package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 单选按钮接口类，继承自{@link ICompoundButton}
 */
public interface IRadioButton extends ICompoundButton {
}
