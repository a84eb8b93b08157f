package com.cm.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.cm.base.R;
import com.cm.base.ui.view.ITipBaseUI;

/**
 * Toasts, the tip dialog and the loading dialog of a screen.
 */
public class DefaultTipUI implements ITipBaseUI {

    private final Activity mActivity;
    private Dialog mTipDialog;
    private Dialog mLoadingDialog;

    public DefaultTipUI(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * True when the context is an activity that is finishing or gone, so no window may be shown
     * on it.
     */
    public static boolean isDestroy(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void showToast(String msg, boolean longShow) {
        Toast.makeText(mActivity, msg, longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The callback gets DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE as its action.
     */
    @Override
    public void showTipDialog(String title, String msg, final TipCallback callback) {
        if (isDestroy(mActivity)) {
            return;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onTipCallback(which, null);
                }
            }
        };
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create();
        mTipDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        if (isDestroy(mActivity)) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mActivity, R.style.LoadingDialog);
            mLoadingDialog.setContentView(R.layout.view_loading);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onTipDestroy() {
        hideLoadingDialog();
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }
}
