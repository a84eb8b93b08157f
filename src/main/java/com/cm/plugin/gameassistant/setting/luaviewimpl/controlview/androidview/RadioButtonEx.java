/*
 * Radio button whose left compound padding is widened by an adjustable spacing, which moves its
 * text further right. The spacing starts at 0, so the button looks like a plain RadioButton until
 * setSpacing is called.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.androidview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonEx extends RadioButton {
    public RadioButtonEx(Context context) {
        super(context);
    }

    public RadioButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCompoundPaddingLeft() {
        int total = super.getCompoundPaddingLeft();
        return total + mSpacing;
    }

    // extra space added to the left compound padding
    private int mSpacing;

    public void setSpacing(int spacing) {
        // Unchanged values skip relayout. Otherwise requestLayout remeasures with the new padding
        // and invalidate redraws; for example, spacing 8 on a base padding of 40 yields 48.
        if (mSpacing != spacing) {
            mSpacing = spacing;
            requestLayout();
            invalidate();
        }
    }
}
