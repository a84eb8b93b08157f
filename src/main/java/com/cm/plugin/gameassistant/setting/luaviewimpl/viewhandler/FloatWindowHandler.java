/*
 * Wraps one view as a system overlay window: show() adds it to the WindowManager using lazily
 * built layout params, hide() removes it, and updateViewLayout() pushes changed params while it is
 * shown. The mShowing flag is this class's record of whether the view is attached, so adding and
 * removing must go through these methods. Edits to the shared params object take effect at the
 * next show() or updateViewLayout(). getRealLandscapeScreenSize() reports the screen with the
 * longer side as width.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.ScreenUtil;

public class FloatWindowHandler {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private boolean mShowing;
    private Context mContext;
    private View mRootView;

    /**
     * Takes the WindowManager from the context's system services; the three-argument form lets a
     * different manager be passed in.
     */
    public FloatWindowHandler(Context context, View rootView) {
        this(context, rootView, (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    public FloatWindowHandler(Context context, View rootView, WindowManager windowManager) {
        mWindowManager = windowManager;
        mRootView = rootView;
        mContext = context;
    }

    public void updateViewLayout() {
        if (isShowing()) {
            mWindowManager.updateViewLayout(mRootView, getWindowManagerLayoutParams());
        }
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * Built once and cached, so every caller edits and shares the same instance. The defaults are
     * a centered, non-focusable phone-type window at offset 0,0 that lays out within the whole
     * screen.
     */
    public WindowManager.LayoutParams getWindowManagerLayoutParams() {
        if (mWindowLayoutParams == null) {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            wmParams.format = 1;
            wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            wmParams.gravity = Gravity.CENTER;
            wmParams.x = 0;
            wmParams.y = 0;
            mWindowLayoutParams = wmParams;
        }
        return mWindowLayoutParams;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (!isShowing()) {
            try {
                // mShowing is set only after addView returns; if addView throws, the error is
                // logged and the handler stays not showing, so a later show() tries again.
                mWindowManager.addView(mRootView, getWindowManagerLayoutParams());
                mShowing = true;
            } catch (Exception e) {
                LogUtils.e("FloatWindowHandler", "show error" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public void hide() {
        if (isShowing()) {
            mWindowManager.removeView(mRootView);
            mShowing = false;
        }
    }

    public Point getRealLandscapeScreenSize() {
        ScreenUtil.getInstance(mContext);
        Point point = ScreenUtil.getPoint(mContext);

        // 这里，如果系统是竖屏，需要将宽/高反转
        if (point.x < point.y) {
            // Swaps so x is the longer side, e.g. a portrait 1080x1920 becomes 1920x1080; a square
            // screen is left unchanged.
            point.set(point.y, point.x);
        }
        return point;
    }
}
