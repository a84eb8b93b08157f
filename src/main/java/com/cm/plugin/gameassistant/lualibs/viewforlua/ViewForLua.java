/*
 * Base Lua wrapper for any IView: it gives the view's id and passes destroy, show, hide and enable
 * calls through, with each one ignored when no view was wrapped.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.IView;

public class ViewForLua {

    private IView mView;

    public ViewForLua(IView view) {
        mView = view;
    }

    public String getId() {
        // Gives an empty id when no view was passed in, rather than null.
        return mView == null? "" : mView.getId();
    }

    public void destroy(){
        CheckRunUiThreadStatus.check();
        if (mView != null) {
            mView.destroy();
        }
    }

    public void show() {
        CheckRunUiThreadStatus.check();
        if (mView != null) {
            mView.show();
        }
    }

    public void hide() {
        CheckRunUiThreadStatus.check();
        if (mView != null) {
            mView.hide();
        }
    }

    public void setEnabled(boolean enabled) {
        CheckRunUiThreadStatus.check();
        if (mView != null) {
            mView.setEnabled(enabled);
        }
    }

    public boolean isShowing() {
        CheckRunUiThreadStatus.check();
        // Reports false when no view is wrapped.
        return mView != null ? mView.isShowing() : false;
    }
}
