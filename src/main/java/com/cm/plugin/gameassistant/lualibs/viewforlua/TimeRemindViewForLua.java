/*
 * Passes Lua calls to pause, start, reset and query through to a wrapped timer view. Each call
 * first runs CheckRunUiThreadStatus.check().
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.ITimeView;

public class TimeRemindViewForLua extends ViewForLua {
    private ITimeView miTimeView;
    public TimeRemindViewForLua(ITimeView iTimeView) {
        super(iTimeView);
        miTimeView = iTimeView;
    }

    public void pause() {
        CheckRunUiThreadStatus.check();
        if (miTimeView != null) {
            miTimeView.pause();
        }
    }

    public void start() {
        CheckRunUiThreadStatus.check();
        if (miTimeView != null) {
            miTimeView.start();
        }
    }

    public void reset() {
        CheckRunUiThreadStatus.check();
        if (miTimeView != null) {
            miTimeView.reset();
        }
    }

    /**
     * Gives 0, as getTotalTime does, when no timer view was passed to the constructor.
     */
    public long getRemainTime() {
        CheckRunUiThreadStatus.check();
        if (miTimeView != null) {
            return miTimeView.getRemainTime();
        }
        return 0;
    }

    public long getTotalTime() {
        CheckRunUiThreadStatus.check();
        if (miTimeView != null) {
            return miTimeView.getTotalTime();
        }
        return 0;
    }

    public boolean isTiming() {
        CheckRunUiThreadStatus.check();
        if (miTimeView != null) {
            return miTimeView.isTiming();
        }
        // A wrapper without a timer view never reports itself as timing.
        return false;
    }
}
