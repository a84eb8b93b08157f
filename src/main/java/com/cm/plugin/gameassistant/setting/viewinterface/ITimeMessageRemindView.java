/*
 * Countdown text reminder that can also report its size as a Point and be moved.
 */
package com.cm.plugin.gameassistant.setting.viewinterface;

import android.graphics.Point;

/**
 * 倒计时文字提示接口类，继承自{@link ITimeView}
 */
public interface ITimeMessageRemindView extends ITimeView {
    Point getSize();
    void moveTo(int x,int y);
}
