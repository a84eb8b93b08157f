/*
 * Scrolls a page whose single LinearLayout child holds a header (first child), a content block
 * (second child) and an optional foot view. As the page scrolls up, the header shrinks, fades and
 * stays pinned. onScrollChanged turns the scroll offset into the header's scale, alpha and
 * translation. When the finger lifts, onTouchEvent snaps the page either to fully expanded (scroll
 * 0) or to collapsed (header height minus a 20dp padding). At the top or bottom edge, move events
 * instead stretch the header margins or the foot view height with damping, and a 100 ms animation
 * springs them back on release. A GestureDetector, fed through the view's own touch listener, sees
 * each event before onTouchEvent and records the fling direction that the release logic reads.
 */
package com.cm.game.launcher.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm.sgame.acceleration.R;
import com.nineoldandroids.view.ViewHelper;

/** 自定义ScrollView，处理向上滑动缩小放大的布局 */
public class CustomMainScrollView extends ScrollView implements View.OnTouchListener, GestureDetector.OnGestureListener {

    public static final int SCROLL_DISTANCE = 4;

    /** 滚动多大距离，触发重新计算、 view 动画 */
    public static final int SCROLL_DISTANCE_FLAG = 25;

    /**
     * Measured in dp. On release, if the content's window top (in dp) is already above this line,
     * no snap is done.
     */
    private static final int TITLE_LAYOUT_HEIGHT = 48;

    public static final int SCROLL_FLAG = TITLE_LAYOUT_HEIGHT;

    /**
     * 底部边距（dp）
     */
    public static final int DOWN_PADDING = 20;

    //--------------------------- Start 缩放动画生成 ---------------------------------

    /** 缩放View容器 */
    private ViewGroup mZoomLayout;

    /** 内容容器 */
    private ViewGroup mContent;

    /** mFootView 实例对象 */
    private View mFootView;

    /** mWrapper 实例对象 */
    private LinearLayout mWrapper;

    /** mFootView params */
    private LinearLayout.LayoutParams mFootViewParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

    /** 缩放View容器高度 */
    private int mZoomHeight = 0;

    /** 内容容器高度 */
    private int mContentHeight = 0;

    /** 内容容器的当前Y位置 */
    private int mContentCurrentY = 0;

    /** 屏幕高度 */
    private int mScreenHeight = 0;

    /** 底部边距 */
    private int mBottomPadding = 0;

    /** 上下文变量 */
    private Context mContext;

    /** 初始化一次（measure 会被多次调用） */
    private boolean once = false;

    /**
     * 内容容器坐标位置
     */
    private int[] locationPoint = new int[2];

    /** 触点 Y 坐标 */
    private float mPosY = 0.0f;

    /** 滑动的当前坐标 */
    private float mCurPosY = 0.0f;

    /** 拉动起始点 Y 坐标 */
    private float mPullPointY = 0.0f;

    /** 展示刷新 View 滚到最顶部 */
    private boolean mIsScrolledToTop = true;

    /** 展示加载更多 View 滚到最底部 */
    private boolean mIsScrolledToBottom = false;

    /** 是否是上拉或者下拉 */
    private boolean mIsPullOrPush = false;

    /** 恢复 view 位置动画时长 */
    private long RECOVERY_VIEW_ANIM_DURATION = 100;

    /**
     * 头部回弹动画
     */
    private ValueAnimator mHeaderAnim = null;

    /**
     * 底部回弹动画
     */
    private ValueAnimator mFootAnim = null;

    //--------------------------- End 缩放动画生成 ---------------------------------


    /**
     * 手势识别
     */
    private GestureDetector mGestureDetector = null;

    /**
     * 抛掷类型
     */
    private FlingType mFlingType = FlingType.NONE;

    public CustomMainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Stores the 20dp bottom padding in pixels for the collapsed snap position, and wires up
     * gesture detection.
     */
    private void init(Context context) {
        mContext = context;

        // 1、获取屏幕高度
        WindowManager wm = (WindowManager) this.mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;

        // 2、获取底部边距
        mBottomPadding = dpChangePx(this.mContext, DOWN_PADDING);

        mGestureDetector = new GestureDetector(this.getContext(), this);

        // A View calls its OnTouchListener before onTouchEvent. The callbacks here return false,
        // so onTouchEvent normally still runs, and by then onFling has already set mFlingType.
        this.setOnTouchListener(this);
    }

    public CustomMainScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are captured only on the first measure. The header height is read from its
        // layout params, so it must be a fixed pixel height: MATCH_PARENT or WRAP_CONTENT give
        // negative constants that break the scale math in onScrollChanged.
        if (!once) {
            // The casts require the first child to be a LinearLayout whose first two children are
            // ViewGroups.
            mWrapper = (LinearLayout) getChildAt(0);
            mZoomLayout = (ViewGroup) mWrapper.getChildAt(0);
            mContent = (ViewGroup) mWrapper.getChildAt(1);
            mFootView = mWrapper.findViewById(R.id.foot_view);
            if (mFootView != null) {
                // The foot view shares mFootViewParams, which starts at height 0, so it stays
                // hidden until a bottom pull grows it in place.
                mFootView.setLayoutParams(mFootViewParams);
            }

            // 缩放View容器高度
            mZoomHeight = mZoomLayout.getLayoutParams().height;
            mContentHeight = mContent.getLayoutParams().height;
            once = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After a size or position change, the page returns to the expanded top state.
        if (changed) {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * dp转换px
     * @param context 上下文实例
     * @param dp dp值(尺寸)
     * @return px值
     */
    private int dpChangePx(Context context, float dp){
        // Example: 20dp at density 3.0 gives 60px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Runs first so any stretched header or foot springs back, whichever snap branch
                // follows.
                onRecoveryView();
                // UP covers every fling not faster than 1000 px/s downward. With a 400px header
                // and scroll 200, the scale is 0.6, so the page snaps to collapsed, e.g. scroll
                // 340 with 60px padding.
                if (mFlingType == FlingType.UP
                        && mZoomLayout.getScaleX() < 1
                        && mZoomLayout.getScaleX() > 0.25) {
                    smoothScrollTo(0, mZoomHeight - mBottomPadding);
                    return true;
                }
                // Returns without calling super, so ScrollView's own release handling is skipped.
                if (mFlingType == FlingType.DOWN && mZoomLayout.getScaleX() > 0.02) {
                    smoothScrollTo(0, 0);
                    return false;
                }

                // mContentCurrentY is in dp, updated on the last scroll change.
                if (mContentCurrentY < TITLE_LAYOUT_HEIGHT) {
                    return true;
                }

                // Distance in pixels between the ACTION_DOWN point and the last move position.
                int juli = (int) Math.abs(mCurPosY - mPosY);
                if (juli != 0) {
                    // 如果是向下滑动，向下滑动距离在临界点上
                    if (mCurPosY - mPosY > 0 && Math.abs(mCurPosY - mPosY) > SCROLL_DISTANCE_FLAG) {
                        // 如果滑动距离小于 1/4 临界点，并且当前 view 未回到滑动开始（放大）状态。
                        if (juli < mZoomHeight / 4
                                && mContentCurrentY < px2dip(mContext, mZoomHeight)) {
                            // A short downward drag, under a quarter of the header height, while
                            // the content is still below the header's height in dp, returns to
                            // collapsed. With a 400px header, an 80px drag at density 2 with the
                            // content top under 200dp collapses the page.
                            smoothScrollTo(0, mZoomHeight - mBottomPadding);
                        } else {
                            smoothScrollTo(0, 0);
                        }
                        return true;
                    }

                    // 如果是向上滑动，向上滑动距离在临界点上
                    if (mCurPosY - mPosY < 0 && Math.abs(mCurPosY - mPosY) > SCROLL_DISTANCE_FLAG) {
                        // 如果滑动距离大于 1/4 临界点, 缩小view
                        if (juli >= mZoomHeight / 4) {
                            // With a 400px header, an upward drag of 100px or more collapses the
                            // page, while 60px expands it back.
                            smoothScrollTo(0, mZoomHeight - mBottomPadding);
                        } else {
                            smoothScrollTo(0, 0);
                        }
                        return true;
                    }
                    // 滑动距离未到临界点，交给 ScrollView 处理
                    break;
                }
                // A release with no movement is consumed without snapping.
                return true;
            case MotionEvent.ACTION_DOWN:
                // Stops any spring-back so the new gesture takes over from the current margin or
                // height.
                onAnimCancel();
                mPosY = ev.getY();
                mCurPosY = mPosY;
                mFlingType = FlingType.NONE;
                // Zero marks "no pull anchor yet" for onPullOrPushRefresh.
                mPullPointY = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurPosY = ev.getY();

                // An active pull keeps stretching even after the edge flags stop matching.
                if (isScrollTopOrBottom() || mIsPullOrPush) {
                    onPullOrPushRefresh();
                    // 如果出于上拉或者下拉状态，直接消费掉当前 move 事件。
                    if (mIsPullOrPush || mFootViewParams.height > 0) {
                        // Consuming the move keeps ScrollView from scrolling while the header or
                        // foot is stretched.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        mContent.getLocationInWindow(locationPoint);
        // Window Y of the content, converted to dp for comparison with TITLE_LAYOUT_HEIGHT.
        mContentCurrentY = px2dip(mContext, locationPoint[1]);
        // With header height 400 and t=100: scale 0.25, zoomScale 0.8, alpha 0.75. At t=400 the
        // header reaches scale 0.2 and alpha 0.
        float scale = t * 1.0f / mZoomHeight;
        float zoomScale = 1.0f - scale * 0.8f;
        float zoomAlpha = 0.0f + (1.0f - scale) * 1.0f;
        // The translation equals t, cancelling the scroll so the header stays at the viewport top.
        // The top-centre pivot makes it shrink toward that edge.
        ViewHelper.setTranslationY(mZoomLayout, scale * mZoomHeight * 1.0f);
        ViewHelper.setPivotX(mZoomLayout, mZoomLayout.getWidth() / 2);
        ViewHelper.setPivotY(mZoomLayout, 0.0f);
        ViewHelper.setScaleX(mZoomLayout, zoomScale);
        ViewHelper.setScaleY(mZoomLayout, zoomScale);
        ViewHelper.setAlpha(mZoomLayout, zoomAlpha);
    }

    /**
     * 将像素转为 DIP
     * @param context 上下文
     * @param pxValue 像素值
     * @return DIP值
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 301px at density 2.0 gives 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 刷新
     */
    private void onPullOrPushRefresh() {
        // 下拉刷新
        if (mIsScrolledToTop) {
            // The anchor resets when unset or when the finger jumps more than 200px between moves.
            if (mPullPointY == 0.0f || Math.abs(mCurPosY - mPullPointY) > 200) {
                mPullPointY = mCurPosY;
            }

            // Each move adds a quarter of the new downward distance. Moving from 500 to 540 adds
            // 10 to both margins.
            int deltaY = (int) ((mCurPosY - mPullPointY) / 4.0f);
            mIsPullOrPush = true;

            // Upward movement ends the pull. Margins never shrink during moves, only in the
            // recovery animation.
            if (deltaY <= 0) {
                deltaY = 0;
                mIsPullOrPush = false;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mZoomLayout.getLayoutParams();
            params.topMargin = params.topMargin + deltaY;
            params.bottomMargin = params.bottomMargin + deltaY;
            mZoomLayout.setLayoutParams(params);
        } else if (mIsScrolledToBottom) { // 加载更多
            if (mPullPointY == 0.0f || Math.abs(mCurPosY - mPullPointY) > 200) {
                mPullPointY = mCurPosY;
            }

            // Upward drags grow the foot by a third: 60px up adds 20 to its height.
            int deltaY = (int) ((mPullPointY - mCurPosY) / 3.0f);
            if (deltaY <= 0) {
                deltaY = 0;
            }
            mFootViewParams.height = mFootViewParams.height + deltaY;
            if (mFootView != null) {
                mFootView.setLayoutParams(mFootViewParams);
            }
        }
        // Advancing the anchor means each move adds only the distance since the previous one.
        mPullPointY = mCurPosY;
    }


    /**
     * 判断是否大小滚动到达顶部或底部
     * <br/>
     * 到达顶部则为刷新状态，到达底部则为加载状态
     * @return true 达顶部或底部
     */
    private boolean isScrollTopOrBottom() {
        // Sets the edge flags that onPullOrPushRefresh reads to pick between header stretch and
        // foot growth.
        int scrollY = getScrollY();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The bottom is reached when the visible height plus scrollY exactly equals the child's
        // height, i.e. maximum scroll.
        if (scrollY == 0) {
            mIsScrolledToTop = true;
            mIsScrolledToBottom = false;
        } else if (scrollY + height - paddingTop - paddingBottom == getChildAt(0).getHeight()) {
            mIsScrolledToBottom = true;
            mIsScrolledToTop = false;
        } else {
            mIsScrolledToTop = false;
            mIsScrolledToBottom = false;
        }

        return mIsScrolledToTop || mIsScrolledToBottom;
    }

    /**
     * 刷新头部恢复 View
     */
    private void onRecoveryView() {
        // Only one spring-back runs per release: the header wins when its top margin is positive.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mZoomLayout.getLayoutParams();
        // 刷新头部恢复 View
        if (params.topMargin > 0) {
            mHeaderAnim = ValueAnimator.ofInt(params.topMargin, 0).setDuration(RECOVERY_VIEW_ANIM_DURATION);
            mHeaderAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) mZoomLayout.getLayoutParams();
                    params.topMargin = (int) animation.getAnimatedValue();
                    // The bottom margin follows the same animated value as the top margin.
                    params.bottomMargin = (int) animation.getAnimatedValue();
                    mZoomLayout.setLayoutParams(params);
                }
            });
            mHeaderAnim.start();
        } else if (mFootViewParams.height > 0 && mFootView != null) {
            // 加载底部恢复 view
            mFootAnim = ValueAnimator.ofInt(mFootViewParams.height, 0).setDuration(RECOVERY_VIEW_ANIM_DURATION);
            // Mutates the shared params in place, so a pull that cancels this animation continues
            // from the height reached.
            mFootAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFootViewParams.height = (int) animation.getAnimatedValue();
                    mFootView.setLayoutParams(mFootViewParams);
                }
            });
            mFootAnim.start();
        }
    }

    /**
     * 取消所有动画
     */
    private void onAnimCancel() {
        // Cancelled animations leave margins or foot height where they stopped.
        if (mHeaderAnim != null && mHeaderAnim.isRunning()) {
            mHeaderAnim.cancel();
            mHeaderAnim = null;
        }

        if (mFootAnim != null && mFootAnim.isRunning()) {
            mFootAnim.cancel();
            mFootAnim = null;
        }
    }

    /**
     * The remaining detector callbacks do nothing and report the event as unhandled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a downward fling faster than 1000 px/s counts as DOWN; everything else, including
        // slow downward flings, is UP.
        if (velocityY > 1000) {
            mFlingType = FlingType.DOWN;
        } else {
            mFlingType = FlingType.UP;
        }
        // Negated because a positive gesture velocity (finger moving down) must scroll the content
        // toward the top.
        int velocity = (int) -velocityY;
        fling(velocity);
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Overridden only to delegate to ScrollView; onFling calls it with the negated gesture
     * velocity.
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    /**
     * 抛掷类型
     */
    enum FlingType {
        /**
         * NONE is set on each ACTION_DOWN, so a release without a fling falls through to the
         * distance-based snap.
         */
        NONE, UP, DOWN
    }

}
