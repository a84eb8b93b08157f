/*
 * Lua wrapper for a buff-reminder timer view that keeps all the timer controls of
 * TimeRemindViewForLua without adding any.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.ITimeBuffRemindView;

public class TimeBuffRemindViewForLua extends TimeRemindViewForLua {
    private ITimeBuffRemindView miTimeBuffRemindView;
    public TimeBuffRemindViewForLua(ITimeBuffRemindView iTimeBuffRemindView) {
        super(iTimeBuffRemindView);
        miTimeBuffRemindView = iTimeBuffRemindView;
    }
}
