/*
 * Lua wrapper for a message-reminder timer view that keeps the timer controls of
 * TimeRemindViewForLua and adds nothing.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.ITimeMessageRemindView;

public class TimeMessageRemindViewForLua extends TimeRemindViewForLua {
    private ITimeMessageRemindView miTimeMessageRemindView;
    public TimeMessageRemindViewForLua(ITimeMessageRemindView iTimeMessageRemindView) {
        super(iTimeMessageRemindView);
        miTimeMessageRemindView = iTimeMessageRemindView;
    }
}
