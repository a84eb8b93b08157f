/*
 * Adds getting and setting the checked state to ViewForLua for views that implement
 * ICompoundButton, each after a main-thread check that only logs.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton;

public class CompoundButtonForLua extends ViewForLua {

    private ICompoundButton mCompoundButton = null;

    public CompoundButtonForLua(ICompoundButton radioButton) {
        super(radioButton);
        this.mCompoundButton = radioButton;
    }

    public void setChecked(boolean bCheced) {
        CheckRunUiThreadStatus.check();
        if (mCompoundButton != null) {
            mCompoundButton.setChecked(bCheced);
        }
    }

    /**
     * Returns false when no view is wrapped, so a missing view reads as unchecked.
     */
    public boolean isChecked() {
        CheckRunUiThreadStatus.check();
        boolean bReturn = false;
        if (mCompoundButton != null) {
            bReturn = mCompoundButton.isChecked();
        }
        return bReturn;
    }
}
