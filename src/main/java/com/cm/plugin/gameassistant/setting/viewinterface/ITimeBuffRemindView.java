package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * Buff倒计时显示接口类，继承自{@link ITimeView}
 */
public interface ITimeBuffRemindView extends ITimeView {
}
