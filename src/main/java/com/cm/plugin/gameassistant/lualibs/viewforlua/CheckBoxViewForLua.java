/*
 * Exposes a checkbox view to scripts; its checked state is read and set through
 * CompoundButtonForLua, and the typed reference is only stored.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.ICheckBoxView;

public class CheckBoxViewForLua extends CompoundButtonForLua {

    private ICheckBoxView mCheckBoxView = null;

    public CheckBoxViewForLua(ICheckBoxView radioButton) {
        super(radioButton);
        this.mCheckBoxView = radioButton;
    }
}
