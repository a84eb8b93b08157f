/*
 * Shows a full-screen guide overlay with a close button, built on FloatWindowHandler. createView()
 * must run first: it inflates the layout, sizes the window to the landscape screen, wires the
 * close button and back key to hide(), and scales the guide image to keep its aspect ratio once
 * layout is known. show(), hide() and destroy() do nothing until then. destroy() hides before
 * dropping the view and window handler, after which createView() can build them again.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cm.module.gameassistant.R;

public class SGameAssistGuideHandler {

    private Context mContext;
    private View mRootView;
    /**
     * Pixel size of the guide artwork, used only as a width-to-height ratio for the image view.
     */
    private final int GUIDE_CONTENT_DEFAULT_WIDTH = 979;
    private final int GUIDE_CONTENT_DEFAULT_HEIGHT = 325;

    private FloatWindowHandler mFloatWindowHandler;

    public SGameAssistGuideHandler(Context context) {
        mContext = context;
    }

    public void createView() {
        mRootView = android.view.View.inflate(mContext, R.layout.sgame_assist_guide_layout, null);
        mFloatWindowHandler = new FloatWindowHandler(mContext, mRootView);
        // Window params are set before anything is shown, so the first addView already uses the
        // full landscape size.
        initSettingViewWindowManagerLayoutParams();

        mRootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        initView();
    }

    private void initView() {
        Point ptScreenSize = mFloatWindowHandler.getRealLandscapeScreenSize();
        final View viewRoot = mRootView.findViewById(R.id.id_container_root_view);
        // The container takes about 78.9% of the landscape width, e.g. a 1920 px screen gives 1514
        // and side margins of (1920 - 1514) / 2 = 203.
        int rootWidth = (int) (ptScreenSize.x * 0.789f);
        int rootHeight = (int) (ptScreenSize.y * 0.806f);
        if (viewRoot.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            int marginLeftRight = (ptScreenSize.x - rootWidth) / 2;
            int marginTopBottom = (ptScreenSize.y - rootHeight) / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewRoot.getLayoutParams();
            // Only left and right margins are applied here; the vertical margins stay 0.
            layoutParams.setMargins(marginLeftRight, 0, marginLeftRight, 0);
        }
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for a back-key release, so every other key event goes on to
                // default handling.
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
        viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the height is set once; below Jelly Bean
                        // the removal is skipped and it runs on every layout pass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewRoot.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        // 按引导图原始宽高比设置内容高度
                        View guideContentIv = mRootView.findViewById(R.id.guide_content_iv);
                        // Height follows the container width at 325/979, e.g. a width of 1514
                        // gives 1514 / 979 * 325 = 502 after truncation.
                        int contentHeight = (int) (viewRoot.getWidth() / (GUIDE_CONTENT_DEFAULT_WIDTH * 1.0f) * GUIDE_CONTENT_DEFAULT_HEIGHT);
                        ViewGroup.LayoutParams layoutParams = guideContentIv.getLayoutParams();
                        layoutParams.height = contentHeight;
                        guideContentIv.setLayoutParams(layoutParams);
                    }
                });
    }

    public void show() {
        // Does nothing before createView() or while the window is already shown.
        if (hasCreate() && !isWindowShowing()) {
            mFloatWindowHandler.show();
        }
    }

    public boolean isWindowShowing() {
        return mFloatWindowHandler != null ? mFloatWindowHandler.isShowing() : false;
    }

    public void hide() {
        if (isWindowShowing()) {
            mFloatWindowHandler.hide();
        }
    }

    public boolean hasCreate() {
        return mRootView != null;
    }

    public void destroy() {
        if (hasCreate()) {
            // Hides first so the view leaves the window manager before the references are dropped.
            hide();
            mRootView = null;
            mFloatWindowHandler = null;
        }
    }

    private void initSettingViewWindowManagerLayoutParams() {
        if (mFloatWindowHandler != null) {
            WindowManager.LayoutParams wmParams = mFloatWindowHandler.getWindowManagerLayoutParams();
            Point size = mFloatWindowHandler.getRealLandscapeScreenSize();
            wmParams.width = size.x;
            wmParams.height = size.y;
            // Replacing the flags drops the FLAG_NOT_FOCUSABLE default, so this window can take
            // key input, which the back-key listener depends on.
            wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
    }
}
