package com.cm.plugin.gameassistant.setting.viewinterface;

/**
 * 倒计时显示的金币个数的接口类，继承自{@link ITimeView}
 */
public interface ITimeGoldNumberRemindView extends ITimeView {
}
