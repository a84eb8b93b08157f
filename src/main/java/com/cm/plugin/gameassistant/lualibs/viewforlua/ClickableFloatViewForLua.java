/*
 * Creates a float-view control for scripts through a static factory. The context and manager go to
 * the SGameFloatViewControlForLua base, and a separate manager reference is kept for subclasses.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.content.Context;

import com.cm.plugin.gameassistant.setting.viewinterface.ISGameCustomFloatViewsMgr;

public class ClickableFloatViewForLua extends SGameFloatViewControlForLua {
    /**
     * The constructor is protected, so code outside this package and its subclasses has to use
     * this factory.
     */
    public static ClickableFloatViewForLua createInstance(Context context, ISGameCustomFloatViewsMgr isGameCustomFloatViewsMgr) {
        return new ClickableFloatViewForLua(context, isGameCustomFloatViewsMgr);
    }

    protected ISGameCustomFloatViewsMgr mIsGameCustomFloatViewsMgr;

    protected ClickableFloatViewForLua(Context context, ISGameCustomFloatViewsMgr isGameCustomFloatViewsMgr) {
        super(context, isGameCustomFloatViewsMgr);
        mIsGameCustomFloatViewsMgr = isGameCustomFloatViewsMgr;
    }
}
