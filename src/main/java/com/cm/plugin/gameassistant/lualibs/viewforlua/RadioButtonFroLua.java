/*
 * Exposes a radio button view to scripts; its checked state is read and set through
 * CompoundButtonForLua, and the typed field is only stored.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.IRadioButton;

public class RadioButtonFroLua extends CompoundButtonForLua {

    private IRadioButton mRadioButton;

    public RadioButtonFroLua(IRadioButton radioButton) {
        super(radioButton);
        this.mRadioButton = radioButton;
    }
}
