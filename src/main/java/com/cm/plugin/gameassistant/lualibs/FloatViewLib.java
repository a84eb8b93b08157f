/*
 * Groups floating-view operations: showing a tip along with a LuaValue, and adding buttons, check
 * boxes, or a View with WindowManager layout parameters.
 */
package com.cm.plugin.gameassistant.lualibs;

import android.view.View;

import com.cm.plugin.gameassistant.luahelper.LuaValue;

public class FloatViewLib {
    public void showTip(String tips, LuaValue luaValue) {

    }

    public void addButton() {
    }

    public void addCheckBox() {
    }

    public void addView(View v, android.view.WindowManager.LayoutParams params) {
    }
}
