/*
 * Lua wrapper for a gold-number reminder view that exposes just the shared view calls of
 * ViewForLua.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.ITimeGoldNumberRemindView;

public class TimeGoldNumberRemindViewForLua extends ViewForLua {

    private ITimeGoldNumberRemindView mTimeGoldNumberRemindView;

    public TimeGoldNumberRemindViewForLua(ITimeGoldNumberRemindView iTimeGoldNumberRemindView) {
        super(iTimeGoldNumberRemindView);
        mTimeGoldNumberRemindView = iTimeGoldNumberRemindView;
    }
}
