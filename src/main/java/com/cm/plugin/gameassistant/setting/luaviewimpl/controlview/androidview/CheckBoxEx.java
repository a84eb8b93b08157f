package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.androidview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox whose text can be pushed further from its button drawable by a configurable spacing.
 */
public class CheckBoxEx extends CheckBox {
    public CheckBoxEx(Context context) {
        super(context);
    }

    public CheckBoxEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft() + mSpacing;
    }

    // extra space added to the left compound padding
    private int mSpacing;

    public void setSpacing(int spacing) {
        if (mSpacing != spacing) {
            mSpacing = spacing;
            requestLayout();
            invalidate();
        }
    }
}
