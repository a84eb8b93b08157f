/*
 * A small icon window shown over other content. create() inflates the icon layout, scales the
 * icon, wraps the root in a FloatWindowHandler, sets top-left window parameters and installs a
 * touch listener. The listener turns a press with little movement into a click, and a press held
 * five seconds into a long click, using a runnable posted on a main-thread Handler. hasCreated()
 * depends only on the handler being non-null, so show, hide and destroy do nothing before create()
 * or after destroy().
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.FloatWindowHandler;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameTopFloatView;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;

public class SGameTopFloatView implements ISGameTopFloatView {
    public final static String TAG = "SGameTopFloatView";

    /**
     * Pixel threshold for a tap: both raw X and raw Y must move less than this between down and up
     * for a click to fire.
     */
    private final static int MOVE_OFFSET_LIMIT = 5;

    private Context mContext;
    private FloatWindowHandler mFloatWindowHandler;

    private View mViewRoot;
    /**
     * Bound to the main looper, so the long-click runnable runs on the UI thread whichever thread
     * built this view.
     */
    private Handler mHandler = null;

    private ISGameTopFloatView.OnClickListener mOnClickListener;
    private ISGameTopFloatView.OnLongClickListener mOnLongClickListener;

    public static ISGameTopFloatView createInstance(Context context) {
        return new SGameTopFloatView(context);
    }

    protected SGameTopFloatView(Context context) {
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void create() {
        // Order matters here. The icon is resized on the inflated root first, and the layout
        // parameters and touch listener both read the handler, so they come after it is built.
        mViewRoot = View.inflate(mContext, R.layout.sgame_top_float_view_layout, null);

        resizeIconView();

        this.mFloatWindowHandler = new FloatWindowHandler(mContext, mViewRoot);

        initLayoutParam();

        setDragAndClickView();
    }

    @Override
    public void show(Bundle bundle) {
        if (hasCreated()) {
            LogUtils.d(TAG, "show");
            mFloatWindowHandler.show();
        }
    }

    @Override
    public void hide() {
        if (hasCreated()) {
            LogUtils.d(TAG, "hide");
            mFloatWindowHandler.hide();
        }
    }

    @Override
    public void destroy() {
        if (hasCreated()) {
            // The view root is released, then the window is hidden and the handler dropped. After
            // this, hasCreated() is false.
            mViewRoot = null;

            this.mFloatWindowHandler.hide();
            this.mFloatWindowHandler = null;
        }
    }

    @Override
    public boolean hasCreated() {
        return this.mFloatWindowHandler != null;
    }

    @Override
    public boolean isShowing() {
        return hasCreated() ? mFloatWindowHandler.isShowing() : false;
    }

    @Override
    public void setOnClickListener(final ISGameTopFloatView.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void moveTo(int x, int y) {
        // Precondition: create() has run, since the handler is used here without a hasCreated()
        // check.
        WindowManager.LayoutParams layoutParams = mFloatWindowHandler.getWindowManagerLayoutParams();
        // Skips the window update when the position is unchanged, avoiding a redundant
        // updateViewLayout().
        if (layoutParams.x != x || layoutParams.y != y) {
            LogUtils.d(TAG, "moveTo:" + String.format("%d,%d", x, y));
            layoutParams.x = x;
            layoutParams.y = y;
            mFloatWindowHandler.updateViewLayout();
        }

    }

    @Override
    public void moveCenterTo(int x, int y) {
        if (hasCreated()) {
            // UNSPECIFIED specs let the root report its natural wrap-content size even before it
            // is laid out. Example: a centre of (500, 300) with a measured 80×60 view gives
            // moveTo(460, 270).
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mViewRoot.measure(width, height);
            int w = mViewRoot.getMeasuredWidth();
            int h = mViewRoot.getMeasuredHeight();
            moveTo(x - w / 2, y - h / 2);
        }
    }

    @Override
    public void setOnLongClickListener(final ISGameTopFloatView.OnLongClickListener onLongClickListener) {
        this.mOnLongClickListener = onLongClickListener;
    }

    private void initLayoutParam() {
        WindowManager.LayoutParams layoutParams = mFloatWindowHandler.getWindowManagerLayoutParams();
        // Top-left gravity makes layoutParams.x and y plain offsets from the top-left corner,
        // which moveTo and moveCenterTo rely on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void setDragAndClickView() {
        mViewRoot.setOnTouchListener(new View.OnTouchListener() {
            // Captured once when the listener is built. It is the same parameters object that
            // moveTo edits.
            WindowManager.LayoutParams layoutParams = mFloatWindowHandler.getWindowManagerLayoutParams();
            int lastX, lastY;
            int paramX, paramY;
            private DelayHandlerLongClickRunnable mDelayHandlerLongClickRunnable;

            // Any pending timer is cancelled first, so only one long-click timer exists per press.
            // Constructing the runnable also posts it.
            private void startLongClick() {
                stopLongClick();

                mDelayHandlerLongClickRunnable = new DelayHandlerLongClickRunnable();
            }

            private void stopLongClick() {
                if (mDelayHandlerLongClickRunnable != null) {
                    mDelayHandlerLongClickRunnable.cancel();
                    mDelayHandlerLongClickRunnable = null;
                }
            }

            // True once the timer has fired during the current press. On up, this suppresses the
            // click that would otherwise follow a long click.
            private boolean hasCalledRun() {
                return mDelayHandlerLongClickRunnable != null ? mDelayHandlerLongClickRunnable.hasCalledRun() : false;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        paramX = layoutParams.x;
                        paramY = layoutParams.y;

                        startLongClick();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX; // 计算偏移量
                        int dy = (int) event.getRawY() - lastY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: a down at (100, 200) and an up at (103, 204) move 3 and 4
                        // pixels, both under 5, so a click fires unless the long click already
                        // ran. An up at (106, 200) moves 6 pixels and gives no click.
                        if (Math.abs(event.getRawX() - lastX) < MOVE_OFFSET_LIMIT
                                && Math.abs(event.getRawY() - lastY) < MOVE_OFFSET_LIMIT
                                && mOnClickListener != null && !hasCalledRun()) {
                            mOnClickListener.onClick();
                        }

                        // Both up and cancel stop the timer, so a long click can fire only while
                        // the finger is still down.
                        stopLongClick();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        stopLongClick();
                        break;

                    default:
                        break;
                }
                // Returning true consumes every event, which keeps the later move and up events
                // coming to this listener after the down.
                return true;
            }
        });
    }

    private void resizeIconView() {
        ImageView imageView = (ImageView) mViewRoot.findViewById(R.id.icon_view);
        int originSize = mContext.getResources().getDimensionPixelSize(R.dimen.top_float_view_icon_size);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            // Example: a 48 px dimension with a scale of 1.5 becomes round(72.0) = 72 px square.
            // The layout params are reset only when the size actually changes, and null params
            // leave the inflated size alone.
            float fScale = CoordinateTransformUtil.getInstance(mContext).getScale();
            int newSize = Math.round(originSize * fScale);
            if (layoutParams.width != newSize || layoutParams.height != newSize) {
                layoutParams.width = newSize;
                layoutParams.height = newSize;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * One-shot five-second long-click timer, posted to mHandler as soon as it is constructed. A
     * non-zero mStartTime means it is still pending. cancel() and run() both zero it, so the
     * listener fires at most once and a cancel after run does nothing.
     */
    class DelayHandlerLongClickRunnable implements Runnable {
        private long mStartTime;
        private boolean mCalledRun;

        public DelayHandlerLongClickRunnable() {
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(this, 5 * 1000L);
        }

        public void cancel() {
            if (mStartTime != 0) {
                mStartTime = 0;
                mHandler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            // The listener is read at fire time, so one set during the press is still used.
            // mCalledRun is set even when no listener exists, which still suppresses the click on
            // release.
            if (mStartTime != 0 && mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick();
            }

            mStartTime = 0;
            mCalledRun = true;
        }

        public boolean hasCalledRun() {
            return this.mCalledRun;
        }
    }
}
