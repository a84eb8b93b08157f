/*
 * Wraps an IRadioGroupController so that scripts can destroy it or read its id, each after a
 * main-thread check that only logs.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.IRadioGroupController;

public class RadioGroupControllerForLua {
    IRadioGroupController mIRadioGroupController;

    public RadioGroupControllerForLua(IRadioGroupController controller) {
        mIRadioGroupController = controller;
    }

    public void destroy() {
        CheckRunUiThreadStatus.check();
        if (mIRadioGroupController != null) {
            mIRadioGroupController.destroy();
        }
    }

    /**
     * A missing controller gives an empty id rather than null.
     */
    public String getId() {
        CheckRunUiThreadStatus.check();
        return mIRadioGroupController == null ? "" : mIRadioGroupController.getId();
    }
}
