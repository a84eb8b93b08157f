/*
 * Radio-button control that wraps a RadioButtonEx and reuses CompoundButton for the checked state,
 * text colors and change reporting. It adds only the spacing between the button and its label.
 * Mutual exclusion is not handled here: a RadioGroupController registered as the button's listener
 * unchecks the others.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.androidview.RadioButtonEx;
import com.cm.plugin.gameassistant.setting.viewinterface.IRadioButton;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class RadioButton extends CompoundButton implements IRadioButton {

    private RadioButtonEx mRadioButton;

    /**
     * The widget is typed as the platform RadioButton but built as a RadioButtonEx, so the attach
     * hook's instanceof check succeeds and mRadioButton gets set.
     */
    public static RadioButton createView(Context context, ViewData.Radio radioViewData) {
        android.widget.RadioButton radioButton = new RadioButtonEx(context);
        RadioButton luaRadioButtonView = new RadioButton(context);
        luaRadioButtonView.initView(radioViewData, radioButton);
        return luaRadioButtonView;
    }

    public RadioButton(Context context) {
        super(context);
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mRadioButton = null;
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);
        // mRadioButton is null if the attached view was not a RadioButtonEx, and then the spacing
        // is skipped.
        if (mRadioButton != null) {
            mRadioButton.setSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.sg_compound_button_spacing));
        }
    }

    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);

        if (view instanceof RadioButtonEx) {
            mRadioButton = (RadioButtonEx) view;
        } else {
            LogUtils.e("LUA_VIEW_LOG_TAG", "RadioButton.onAttachAndroidView:view not instanceof RadioButtonEx");
        }
    }
}
