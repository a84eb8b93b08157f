/*
 * Lua wrapper for a text view that adds text updating on top of the shared show, hide and destroy
 * calls.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;

public class TextViewForLua extends ViewForLua {
    private ITextView mImpl = null;
    public TextViewForLua(ITextView TextView) {
        super(TextView);
        mImpl = TextView;
    }

    public void setText(String text) {
        CheckRunUiThreadStatus.check();
        // Guards against a null ITextView passed to the constructor.
        if (mImpl != null) {
            mImpl.setText(text);
        }
    }
}
