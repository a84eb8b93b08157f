/*
 * Builds a checkbox control for the Lua-driven settings UI by pairing a CheckBoxEx widget with
 * this wrapper. The CompoundButton chain above it handles the checked state, text colors and
 * listener. createView creates both objects and calls initView: the attach hook stores the widget,
 * and the init hook sets the spacing between the button and its label.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.androidview.CheckBoxEx;
import com.cm.plugin.gameassistant.setting.viewinterface.ICheckBoxView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class CheckBoxView extends CompoundButton implements ICheckBoxView {


    /**
     * The widget passed in must be a CheckBoxEx; otherwise onAttachAndroidView only logs,
     * mCheckBox stays null and the spacing step is skipped.
     */
    public static CheckBoxView createView(Context context, ViewData.CheckBox checkBoxViewData) {
        CheckBoxEx checkBox = new CheckBoxEx(context);
        CheckBoxView luaCheckBoxView = new CheckBoxView(context);
        luaCheckBoxView.initView(checkBoxViewData, checkBox);
        return luaCheckBoxView;
    }

    protected CheckBoxEx mCheckBox;

    public CheckBoxView(Context context) {
        super(context);
    }


    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);

        if(view instanceof CheckBoxEx){
            mCheckBox = (CheckBoxEx)view;
        }
        else{
            LogUtils.e("LUA_VIEW_LOG_TAG","CheckBoxView.onAttachAndroidView:view not instanceof CheckBoxEx");
        }
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);
        // mCheckBox is null when the attached view was not a CheckBoxEx or has already been
        // detached, so this check skips the spacing instead of failing.
        if (mCheckBox != null) {
            mCheckBox.setSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.sg_compound_button_spacing));
        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mCheckBox = null;
    }
}
