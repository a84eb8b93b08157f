/*
 * Runs the settings overlay window. createView() inflates the settings layout into a
 * FloatWindowHandler window the size of the landscape screen, sets the centered container and
 * content margins, and makes the close button, a tap on the root view and the back key call
 * hide(). show() and hide() toggle the window, forward the change to the TablePagesHandler when
 * one exists, and report it to the registered OnEventListener. The tab handler is built lazily by
 * getTablePagesHandler() once the view exists; destroy() hides, destroys it and clears all
 * references so createView() can start over.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.content.Context;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameSettingView;

/**
 * 设置界面的责任类
 */
public class SettingFloatViewHandler {
    
    public static class Size {
        int width;
        int height;
        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }



    private Context mContext;
    private View mSettingViewRoot;
    // 当前显示的窗口

    private FloatWindowHandler mFloatWindowHandler;
    private ISGameSettingView.OnEventListener mOnEventListener;

    private TablePagesHandler mTablePagesHandler;
    /**
     * Returns the cached handler, null before createView(), and otherwise builds one over the
     * current settings root; after destroy() it is rebuilt against the next root.
     */
    public TablePagesHandler getTablePagesHandler() {
        if (mTablePagesHandler != null) {
            return mTablePagesHandler;
        }
        if (!hasCreate()) {
            return null;
        }

        mTablePagesHandler = new TablePagesHandler(mContext, mSettingViewRoot);
        return mTablePagesHandler;
    }


    public SettingFloatViewHandler(Context context) {
        mContext = context;
    }

    public void setOnEventListener(ISGameSettingView.OnEventListener listener) {
       // Holds one listener; a new call replaces the old one, and null turns notifications off.
       mOnEventListener = listener;
    }

    public void createView() {
        mSettingViewRoot = android.view.View.inflate(mContext, R.layout.sgame_setting_layout, null);
        mFloatWindowHandler = new FloatWindowHandler(mContext, mSettingViewRoot);
        // Window params are set before the first show, so addView already uses the full landscape
        // size.
        initSettingViewWindowManagerLayoutParams();

        mSettingViewRoot.findViewById(R.id.id_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                hide();
            }
        });

        initView();
    }

    private void initView() {
        Point ptScreenSize = mFloatWindowHandler.getRealLandscapeScreenSize();
        final View viewRoot = mSettingViewRoot.findViewById(R.id.id_container_root_view);
        
        if (viewRoot.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // The container keeps about 78.9% by 80.6% of the screen, centered by equal margins,
            // e.g. 1920x1080 gives 1514x870 with margins 203 and 105.
            int rootWidth = (int) (ptScreenSize.x * 0.789f);
            int rootHeight = (int) (ptScreenSize.y * 0.806f);
            int marginLeftRight = (ptScreenSize.x - rootWidth) / 2;
            int marginTopBottom = (ptScreenSize.y - rootHeight) / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewRoot.getLayoutParams();
            layoutParams.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);
        }
        
        // 以下2个事件：点击setting view或按返回键的时候关闭setting view
        mSettingViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mSettingViewRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's release is consumed; the press and all other keys return
                // false and go on to default handling.
                boolean consumed = true;
                //当退出键弹起的时候，在这个函数里面关闭窗口，并且自己消费掉这次关闭键操作
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    hide();
                } else {
                    consumed = false;
                }
                return consumed;
            }
        });

        View viewContent = mSettingViewRoot.findViewById(R.id.id_content_root_view);
        if (viewContent.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            float density = mContext.getResources().getDisplayMetrics().density;
            // 16 density-scaled units divided by 3, e.g. density 3 gives 16 px and density 2 gives
            // 10 px after truncation; both axes use the same value.
            int shadowSizeX = (int) (16 * density / 3);
            int shadowSizeY = shadowSizeX;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewContent.getLayoutParams();
            layoutParams.setMargins(shadowSizeX, shadowSizeY, shadowSizeX, shadowSizeY);
        }
    }

    public void show() {
        // Skipped before createView() and while already shown, so repeated calls do not repeat the
        // notifications.
        if (hasCreate() && !isWindowShowing() ) {
            mFloatWindowHandler.show();
            // The field is read directly, so pages are notified only if getTablePagesHandler() has
            // already built a handler.
            if (mTablePagesHandler != null) {
                mTablePagesHandler.onShow();
            }
            notifyShow(true);
        }
    }

    public boolean isWindowShowing() {
        return mFloatWindowHandler != null ? mFloatWindowHandler.isShowing() : false;
    }

    public void hide() {
        if (isWindowShowing()) {
            mFloatWindowHandler.hide();
            if (mTablePagesHandler != null) {
                mTablePagesHandler.onHide();
            }
            notifyShow(false);
        }
    }

    public boolean hasCreate() {
        return mSettingViewRoot != null;
    }

    public void destroy() {
        if (hasCreate()) {
            // Hiding first removes the window and sends the hide notification before the tab
            // handler is destroyed.
            hide();
            if (mTablePagesHandler != null) {
                mTablePagesHandler.destroy();
            }
            mSettingViewRoot = null;
            mTablePagesHandler = null;
            mFloatWindowHandler = null;
        }
    }

    private void initSettingViewWindowManagerLayoutParams() {
    	if (mFloatWindowHandler != null) {
	        WindowManager.LayoutParams wmParams = mFloatWindowHandler.getWindowManagerLayoutParams();
	        Point size = mFloatWindowHandler.getRealLandscapeScreenSize();
	        wmParams.width = size.x;
	        wmParams.height = size.y;
	        // Replacing the flags drops the FLAG_NOT_FOCUSABLE default, so the window can take key
	        // input for the back-key listener.
	        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    	}
    }

    private void notifyShow(boolean show) {
        // With no listener registered, show and hide changes are not reported.
        if (mOnEventListener != null) {
            if (show) {
                mOnEventListener.onShow();
            } else {
                mOnEventListener.onHide();
            }
        }
    }
}
