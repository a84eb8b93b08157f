/*
 * Adapts an Android CompoundButton to the ICompoundButton interface. The attach hook keeps the
 * widget and registers a checked-change listener. The init hook applies the checked flag, button
 * drawable, text size and text color from the view data. setChecked and isChecked forward to the
 * widget. Every checked change, whether from the user or from setChecked, recolors the text and
 * reports this view's id and new state to the single ICompoundButton listener.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.util.TypedValue;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.util.AttrParse;
import com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class CompoundButton extends ButtonView implements ICompoundButton {

    private android.widget.CompoundButton mCompoundButton;
    private ICompoundButton.OnCheckedChangeListener mListener;

    public CompoundButton(Context context) {
        super(context);
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);

        if (viewData instanceof ViewData.CompoundButton) {
            ViewData.CompoundButton checkBoxViewData = (ViewData.CompoundButton) viewData;
            // The checked attribute is a string in the view data, and AttrParse turns it into a
            // boolean before it reaches the widget.
            boolean isChecked = AttrParse.getInstance(getContext()).parseBoolean(checkBoxViewData.checked);
            mCompoundButton.setChecked(isChecked);
            mCompoundButton.setButtonDrawable(R.drawable.sg_setting_checkbox_btn);
            mCompoundButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.sg_compound_button_text_size));
            setTextColor();
        }
    }

    private void setTextColor(){
        // Picks the color resource from the current state: a checked box gets the select color and
        // an unchecked one the plain color. It runs at init and on each change, so the text color
        // follows the state.
        int color = mCompoundButton.isChecked() ? R.color.sg_setting_check_box_text_color_select : R.color.sg_setting_check_box_text_color;
        mCompoundButton.setTextColor(getContext().getResources().getColor(color));
    }

    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);

        if (view instanceof android.widget.CompoundButton) {
            mCompoundButton = (android.widget.CompoundButton) view;

            mCompoundButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                    setTextColor();
                    if (mListener != null) {
                        // getId() is the wrapper's string id, which RadioGroupController uses to
                        // find the button that fired.
                        mListener.onStatusChanged(getId(), isChecked);
                    }
                }
            });
        } else {
            LogUtils.e("LUA_VIEW_LOG_TAG", "CompoundButton.onAttachAndroidView:view not instanceof android.widget.CompoundButton");
        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mCompoundButton = null;
    }

    @Override
    public void setChecked(boolean checked) {
        if(mCompoundButton != null)
        {
            mCompoundButton.setChecked(checked);
        }
    }

    @Override
    public void setOnCheckedChangeListener(ICompoundButton.OnCheckedChangeListener listener) {
        // Only one listener is held, so a later call replaces the earlier one, and passing null
        // stops the reporting.
        mListener = listener;
    }

    @Override
    public boolean isChecked(){
        return mCompoundButton != null ? mCompoundButton.isChecked() : false;
    }
}
