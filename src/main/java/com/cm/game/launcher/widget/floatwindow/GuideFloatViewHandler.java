/*
 * Runs two guide views, a big one and a small one, each wrapped in its own FloatWindowHandler
 * built in the constructor. The big view goes into a Dialog when an Activity has been set, and
 * otherwise into a float window if float-window permission is open. The small view only ever uses
 * a float window. A click on either view reaches a private handler that closes its window and then
 * fires, once, the callback given to the matching show method. After destroy the show and setter
 * methods would dereference null views, so destroy must be the last call.
 */
package com.cm.game.launcher.widget.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cm.base.widget.DefaultTipUI;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.game.launcher.widget.GuideBigView;
import com.cm.game.launcher.widget.GuideSmallView;
import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.FloatWindowHandler;
import com.cm.sgame.acceleration.R;

public class GuideFloatViewHandler {
    private Context mContext = null;

    private GuideBigView mGuideBigView = null;
    private FloatWindowHandler mGuideBigFWH = null;
    private GuideBigView.OnGuideCallback mGuideBigCallback = null;

    private GuideSmallView mGuideSmallView = null;
    private FloatWindowHandler mGuideSmallFWH = null;
    private GuideBigView.OnGuideCallback mGuideSmallCallback = null;

    /**
     * When non-null, showGuideBigView uses a Dialog on this Activity instead of the float window.
     * onGuideBigViewCallback clears it, so setActivity must be called again before each dialog
     * show.
     */
    private Activity mActivity = null;
    private Dialog mDialog = null;

    public GuideFloatViewHandler(Context context) {
        mContext = context;
        // initView must come first, because initListener sets listeners on the views it creates.
        initView();
        initListener();
    }

    public void init() {
    }

    private void initView() {
        // 大引导视图初始化
        mGuideBigView = new GuideBigView(mContext);
        mGuideBigFWH = new FloatWindowHandler(mContext, mGuideBigView);
        initGuideBigFloatViewParams();

        // 小引导视图初始化
        mGuideSmallView = new GuideSmallView(mContext);
        // This must follow the FloatWindowHandler construction, because
        // initGuideSmallFloatViewParams changes nothing while mGuideSmallFWH is null.
        mGuideSmallFWH = new FloatWindowHandler(mContext, mGuideSmallView);
        initGuideSmallFloatViewParams();
    }

    private void initListener() {
        // 大界面的引导点击回调
        mGuideBigView.setOnGuideCallback(new GuideBigView.OnGuideCallback() {
            @Override
            public void onCallback() {
                onGuideBigViewCallback();
            }
        });

        // 小界面引导点击回调
        mGuideSmallView.setOnGuideCallback(new GuideBigView.OnGuideCallback() {
            @Override
            public void onCallback() {
                onGuideSmallViewCallback();
            }
        });
    }

    /**
     * Only request code 101 is handled. RESULT_OK runs both click handlers, closing both guides
     * and firing their pending callbacks. Any other result leaves the guides as they are.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode != 101) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            onGuideBigViewCallback();
            onGuideSmallViewCallback();
        }
    }

    /**
     * The setters return this, so they can be chained before a show call.
     */
    public GuideFloatViewHandler setGuideBigViewContentText(String contentText) {
        mGuideBigView.setContentText(contentText);
        return this;
    }

    public GuideFloatViewHandler setGuideBigViewContentText(String[] contentText) {
        mGuideBigView.setContentText(contentText);
        return this;
    }

    public GuideFloatViewHandler setGuideBigViewButtonText(String buttonText) {
        mGuideBigView.setButtonText(buttonText);
        return this;
    }

    public GuideFloatViewHandler setGuideBigViewButtonText(String[] buttonText) {
        mGuideBigView.setButtonText(buttonText);
        return this;
    }

    public GuideFloatViewHandler setGuideSmallViewContentText(String contentText) {
        mGuideSmallView.setContentText(contentText);
        return this;
    }

    /**
     * This is synchronized with hideGuideBigView so that checking, cancelling and replacing
     * mDialog do not interleave. The callback and the entry animation are set even when neither
     * the dialog nor the float window was shown.
     */
    public synchronized void showGuideBigView(GuideBigView.OnGuideCallback Callback) {
        if (mActivity != null) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog = null;
            }
            mDialog = createDialog(mActivity, mGuideBigView);
        } else if (mGuideBigFWH != null
                && !mGuideBigFWH.isShowing()
                && PermissionManager.isFloatWindowPermissionOpen(mContext)) {
            // A dialog shown before keeps the view as its child: a float window needs it free.
            if (mGuideBigView.getParent() != null) {
                ((ViewGroup) mGuideBigView.getParent()).removeView(mGuideBigView);
            }
            mGuideBigFWH.show();
        }
        // This replaces any earlier pending callback without calling it.
        mGuideBigCallback = Callback;
        mGuideBigView.startViewAnim();
    }

    public boolean hasNextGuideBigView() {
        if (null == mGuideBigView) {
            return false;
        }
        return mGuideBigView.next();
    }

    /**
     * The stored callback is kept here, unlike on the click path, so a later click or RESULT_OK
     * still fires it.
     */
    public synchronized void hideGuideBigView() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
            mDialog = null;
        }
        if (mGuideBigFWH != null && mGuideBigFWH.isShowing()) {
            mGuideBigFWH.hide();
        }
        if (mGuideBigView != null) {
            mGuideBigView.startExitAnim();
        }
    }

    /**
     * Unlike the big view, the callback and animation are set only when the window is actually
     * shown. A call made while it is showing, or without permission, keeps the previous callback.
     */
    public void showGuideSmallView(GuideBigView.OnGuideCallback Callback) {
        if (mGuideSmallFWH != null
                && !mGuideSmallFWH.isShowing()
                && PermissionManager.isFloatWindowPermissionOpen(mContext)) {
            mGuideSmallCallback = Callback;
            mGuideSmallView.startViewAnim();
            mGuideSmallFWH.show();
        }
    }

    public void hideGuideSmallView() {
        if (mGuideSmallFWH.isShowing()) {
            mGuideSmallFWH.hide();
        }
    }

    /**
     * Pending callbacks are dropped without being called.
     */
    public void destroy() {
        mGuideBigView = null;
        mGuideSmallView = null;
        // The float windows are hidden and any dialog is dismissed here.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mGuideBigFWH != null) {
            mGuideBigFWH.hide();
            mGuideBigFWH = null;
        }
        if (mGuideSmallFWH != null) {
            mGuideSmallFWH.hide();
            mGuideSmallFWH = null;
        }
    }

    private void initGuideBigFloatViewParams() {
        if (mGuideSmallFWH != null) {
            mGuideSmallFWH.getWindowManagerLayoutParams();
        }
    }

    private void initGuideSmallFloatViewParams() {
        if (mGuideSmallFWH != null) {
            mGuideSmallFWH.getRealLandscapeScreenSize();

            WindowManager.LayoutParams params = mGuideSmallFWH.getWindowManagerLayoutParams();
            // Plain assignment replaces whatever flags were there before. The added flags keep the
            // small guide from taking focus or touch input, so touches go to the windows below it.
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
    }

    /**
     * The callback is nulled after it runs, so each show fires it at most once. If the callback
     * itself calls showGuideBigView with a new callback, that new one is cleared right after.
     */
    private void onGuideBigViewCallback() {
        mActivity = null;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
            mDialog = null;
        }
        if (mGuideBigFWH != null) {
            mGuideBigFWH.hide();
        }
        if (mGuideBigCallback != null) {
            mGuideBigCallback.onCallback();
            mGuideBigCallback = null;
        }
    }

    private void onGuideSmallViewCallback() {
        if (mGuideSmallFWH != null) {
            mGuideSmallFWH.hide();
        }
        if (mGuideSmallCallback != null) {
            mGuideSmallCallback.onCallback();
            mGuideSmallCallback = null;
        }
    }

    public GuideFloatViewHandler setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * Returns null if either argument is null. The view is detached first because a View can have
     * only one parent. The returned dialog is not shown if the activity is already destroyed.
     */
    private Dialog createDialog(Activity activity, final GuideBigView guideBigView) {
        Dialog dialog = null;
        if (activity == null || guideBigView == null) {
            return dialog;
        }
        if (guideBigView.getParent() != null){
            ((ViewGroup) guideBigView.getParent()).removeView(guideBigView);
        }
        // The view asks for at least 10000 pixels each way, so it takes all the space the dialog
        // window gives it.
        guideBigView.setMinimumHeight(10000);
        guideBigView.setMinimumWidth(10000);

        dialog = new Dialog(activity, R.style.GuideDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back can close the dialog. Only the guide's own callback
        // path or a hide call does.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN advances, so one back press moves one step. The matching key-up
                // returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    guideBigView.next();
                    return true;
                }
                return false;
            }
        });
        dialog.setContentView(guideBigView);

        if (!DefaultTipUI.isDestroy(activity)) {
            dialog.show();
        }
        return dialog;
    }
}
