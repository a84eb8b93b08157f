/*
 * Wraps an IButtonView for scripts; all behaviour comes from ViewForLua, and the typed reference
 * is only stored.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.IButtonView;

public class ButtonViewForLua extends ViewForLua {

    private IButtonView mImpl = null;

    public ButtonViewForLua(IButtonView impl) {
        super(impl);
        this.mImpl = impl;
    }
}
