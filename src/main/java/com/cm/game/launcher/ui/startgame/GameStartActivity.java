/*
 * Shows a full-screen page that plays a chain of view animations and then launches a game by its
 * package name. `show` puts a serializable GameAccInfoBean into the intent, `init` reads it back
 * and decodes a screenshot file and the bean's icon bytes into bitmaps, and `initView` binds every
 * view. `setViewsValue` depends on both having run: it closes the page when the bean is missing,
 * otherwise prepares the views and waits for the first global layout before `startAccAnim`,
 * because the animations read measured sizes and positions. Animation type 1 fades the header,
 * slides the list away and grows the real icon; any other type flies a temporary icon copy from
 * the bean's rect into place. Both paths then run progress appear, ripples, progress fill and icon
 * blow-up, ending in `stratGame`; the bitmaps are recycled in `onDestroy`.
 */
package com.cm.game.launcher.ui.startgame;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm.base.ui.activity.BaseActivity;
import com.cm.game.launcher.bean.GameAccInfoBean;
import com.cm.game.launcher.common.CommonConstants;
import com.cm.game.launcher.util.GameManager;
import com.cm.game.launcher.util.StatusBarCompat;
import com.cm.game.launcher.widget.CircleProgressView;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.DeviceUtils;

/**
 * View references are filled by initView and the bitmaps by init; the animation steps are chained
 * through end listeners rather than timers, so each step starts when the previous animator ends.
 */
public class GameStartActivity extends BaseActivity {

    /**
     * Key under which show stores the bean and init reads it back.
     */
    public static final String EXTRA_GAME_BEAN = "extra_game_bean";

    private GameAccInfoBean mInfoBean;

    /**
     * Null when the screenshot file is missing or cannot be decoded; the list then collapses to
     * height 0 and its slide distance falls back to the list's measured height.
     */
    private Bitmap mBodyBitmap = null;

    /**
     * Stays null when there is no bean or no icon bytes, in which case the icon views keep
     * whatever the layout gives them.
     */
    private Bitmap mGameIconBitmap = null;

    private RelativeLayout mRootView = null;

    /**
     * Created at most once by initStatusBar; its null check prevents a second instance.
     */
    private StatusBarCompat mStatusBarCompat = null;

    private TextView mBackBtn;
    private View mFeedbackBtn;
    private View mLatelyTv;
    private View mGameNameTv;
    private TextView mGameDateTv;
    private View mGameStartBtn;
    private ImageView mGameIconIv;
    private ScrollView mScrollView;
    private View mNavigationIv;
    private View mBgIv;
    private View mDiamondIv;
    private View mListly;
    private ImageView mBodyIv;
    private CircleProgressView mProgressPb;
    private View mRipple1Iv;
    private View mRipple2Iv;
    private TextView mProgressTitleTv;
    private TextView mProgressDescTv;
    /**
     * Copy of the icon used only on the grid path, flying from the tapped cell to the real icon's
     * position.
     */
    private ImageView mAnimTempIv;
    private View mContentLy;

    /**
     * Timing unit for the header and icon steps, in ms; the back button uses multiples of it: fade
     * out over 0–200, fade back in over 400–600.
     */
    private final long ICON_ANIM_DURATION = 200;
    /**
     * Duration in ms of the progress, text, launch and icon-flight animations; the ripples use
     * their own 600 ms.
     */
    private final long DEF_ANIM_DURATION = 400;

    // 游戏图标放到最大时的缩放比例
    private final float GAME_ICON_SCALE = 1.2f;

    // 游戏图标位置上移距离
    private final int ICON_TRAN_DISTANCE = 130;

    @Override
    public int getContentViewRsId() {
        return R.layout.activity_game_start;
    }

    @Override
    public void init() {
        // Null when the page is started without the extra; setViewsValue then finishes before
        // anything reads the bean.
        mInfoBean = (GameAccInfoBean) getIntent().getSerializableExtra(EXTRA_GAME_BEAN);
        mBodyBitmap = BitmapFactory.decodeFile(CommonConstants.GAME_LAUNCHER_BOTTOM_SCREENSHOT_FILE_PATH);
        if (mInfoBean != null && mInfoBean.getGameIconBitmapBytes() != null) {
            // Decodes the whole byte array from offset 0.
            mGameIconBitmap = BitmapFactory.decodeByteArray(mInfoBean.getGameIconBitmapBytes(), 0, mInfoBean.getGameIconBitmapBytes().length);
        }
        clearActivityExitAnimation();
        // Stretches the window to match the parent in both directions so the content covers the
        // whole display.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .MATCH_PARENT);
    }

    @Override
    public void initView() {
        mRootView = findViewById(R.id.root_view);

        // 最外层布局
        mScrollView = findViewById(R.id.scroll_sv);
        mContentLy = findViewById(R.id.content_ly);

        // 背景和底部导航
        mNavigationIv = findViewById(R.id.navigation_iv);
        mBgIv = findViewById(R.id.bg_iv);

        // 顶部返回和反馈按钮
        mBackBtn = findViewById(R.id.back_btn);
        mFeedbackBtn = findViewById(R.id.feedback_btn);

        // 顶部钻石
        mDiamondIv = findViewById(R.id.diamond_iv);

        // 最近使用
        mLatelyTv = findViewById(R.id.lately_tv);

        // 游戏图标
        mGameIconIv = findViewById(R.id.game_icon_iv);

        // 游戏名称
        mGameNameTv = findViewById(R.id.game_name_tv);

        // 游戏时长
        mGameDateTv = findViewById(R.id.game_date_tv);

        // 开始游戏按钮
        mGameStartBtn = findViewById(R.id.start_game_btn);

        // 底部列表
        mListly = findViewById(R.id.list_ly);
        mBodyIv = findViewById(R.id.body_iv);

        // 游戏进度条
        mProgressPb = findViewById(R.id.progress_pb);
        mRipple1Iv = findViewById(R.id.ripple1_iv);
        mRipple2Iv = findViewById(R.id.ripple2_iv);
        mProgressTitleTv = findViewById(R.id.progress_title_tv);
        mProgressDescTv = findViewById(R.id.progress_desc_tv);

        // 动画辅助 View
        mAnimTempIv = findViewById(R.id.anim_temp_iv);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setViewsValue() {
        // Every later step dereferences mInfoBean for the animation type, rect, text or package
        // name, so the page closes here rather than failing later.
        if (mInfoBean == null) {
            finish();
            return;
        }
        initStatusBar();
        if (mGameIconBitmap != null) {
            mGameIconIv.setImageBitmap(mGameIconBitmap);
        }
        resetScrollView();
        // Progress starts at 0 of 100 so the fill in startProgressRunAnim covers the full range.
        mProgressPb.setMaxProgress(100);
        mProgressPb.setProgress(0);
        // Sizes and tops are still zero before the first layout, and startTempIvAnim even divides
        // by the copy's width, so the whole chain is deferred until the decor view has been laid
        // out.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16. Below that the older
                // removeGlobalOnLayoutListener is used, so startAccAnim runs only once.
                if (Build.VERSION.SDK_INT > 15) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                startAccAnim();
            }
        });
    }

    @Override
    public void onClickDispatch(View v) {
    }

    @Override
    protected void onPause() {
        // Passing 0 for both transitions disables the system animation as the page leaves, so the
        // game appears straight after the icon blow-up.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling releases the decoded pixel memory; the null checks cover a missing screenshot
        // or icon.
        if (mBodyBitmap != null) {
            mBodyBitmap.recycle();
        }
        if (mGameIconBitmap != null) {
            mGameIconBitmap.recycle();
        }
    }

    private void initStatusBar() {
        // Does nothing when the root view was not found, and on repeat calls does not recreate the
        // helper or reapply the color.
        if (mRootView != null && mStatusBarCompat == null) {
            mStatusBarCompat = new StatusBarCompat(this, mRootView);
            StatusBarCompat.setStatusBarColorRes(this, mRootView, R.color.status_bar_color);
        }
    }

    private void resetScrollView() {
        mScrollView.setFocusable(false);
        mScrollView.setClickable(false);
        // 屏蔽所有触摸事件，禁止滚动
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event means the ScrollView never handles touch, so content moves
                // only through the animations.
                return true;
            }
        });

        // Measuring with UNSPECIFIED in both directions yields the background's natural height
        // regardless of parent limits, so it can be compared with the screen height.
        mBgIv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int screenHeight = DeviceUtils.getScreenPx(mContext).height();
        // Example: natural height 1500 px on a 1920 px screen with a 168 px action bar dimension
        // gives a background height of 1920 − 168 = 1752 px; a taller background is left
        // untouched.
        if (mBgIv.getMeasuredHeight() < screenHeight) {
            ViewGroup.LayoutParams params = mBgIv.getLayoutParams();

            // 减去标题栏高度
            params.height = screenHeight - getResources().getDimensionPixelSize(R.dimen
                                                                                        .action_bar_height);
            mBgIv.setLayoutParams(params);
        }
    }

    public void stratGame() {
        // No launch is attempted once the page is already finishing; when GameManager reports
        // failure, finish is not called and the page stays on its last animation frame.
        if (!isFinishing()) {
            boolean startSuccess = GameManager.startGameByPkgName(getApplicationContext(), mInfoBean.getPkgName());
            if (startSuccess) {
                finish();
            }
        }
    }

    // 通过点击加速按钮打开本页面
    private void initAnimByButton() {
        // On the button path the header views stay visible so they can fade out; only the list
        // height and the date text are prepared.
        setBodyAndLayout();
        mGameDateTv.setText(mInfoBean.getGameDescText());
    }

    // 通过点击 Grid 打开本页面
    private void initAnimByGrid() {
        // 初始化辅助 View
        mAnimTempIv.setVisibility(View.VISIBLE);

        // 隐藏游戏图标
        mGameIconIv.setVisibility(View.INVISIBLE);

        mFeedbackBtn.setVisibility(View.INVISIBLE);
        mDiamondIv.setVisibility(View.INVISIBLE);
        mLatelyTv.setVisibility(View.INVISIBLE);
        mGameNameTv.setVisibility(View.INVISIBLE);
        mGameDateTv.setVisibility(View.INVISIBLE);
        mGameStartBtn.setVisibility(View.INVISIBLE);
        mListly.setVisibility(View.INVISIBLE);

        // 初始化图标大小值
        mGameIconIv.setScaleX(GAME_ICON_SCALE);
        mGameIconIv.setScaleY(GAME_ICON_SCALE);

        // 游戏图标位置下移
        mGameIconIv.setTranslationY(DeviceUtils.dip2px(mContext, ICON_TRAN_DISTANCE));

        // Without an icon bitmap the copy keeps its layout image.
        if (mGameIconBitmap != null) {
            mAnimTempIv.setImageBitmap(mGameIconBitmap);
        }

        // 临时 View 位置移到图标初始位置
        mAnimTempIv.setTranslationX(mInfoBean.getViewRect().left);
        mAnimTempIv.setTranslationY(mInfoBean.getViewRect().top - DeviceUtils.getStatusBarHeight(this));
    }

    // 设置背景图和模拟列表高度
    private void setBodyAndLayout() {
        // Height stays 0 without a screenshot, so the list collapses; with one, e.g. a 900 px
        // bitmap, the list becomes 900 px tall and startlistBgIvAnim slides it down by the same
        // amount.
        int height = 0;
        if (mBodyBitmap != null) {
            height += mBodyBitmap.getHeight();
            mBodyIv.setImageBitmap(mBodyBitmap);
        }
        ViewGroup.LayoutParams listParams = mListly.getLayoutParams();
        listParams.height = height;
        mListly.setLayoutParams(listParams);
    }

    public static void show(Context context, GameAccInfoBean gameAccInfoBean) {
        // Null context or bean makes show a no-op, so this entry point never starts the page
        // without its extra.
        if (context == null || gameAccInfoBean == null) {
            return;
        }
        Intent intent = new Intent(context, GameStartActivity.class);
        intent.putExtra(EXTRA_GAME_BEAN, gameAccInfoBean);
        context.startActivity(intent);
    }

    private void startAccAnim() {
        // 选择动画类型
        if (mInfoBean.getAnimType() == 1) {
            // 按钮触发
            initAnimByButton();
            startBackBtnAnim();
            startFeedbackBtnAnim();
            startTopTvAnim();
            startGameNameTvAnim();
            startGameDateTvAnim();
            startDiamondAnim();
            startGameBtnAnim();
            startlistBgIvAnim();
            startBgIvAnim();
            // All button-path animators start in the same frame; only the icon scale waits 200 ms,
            // and its end hands over to the progress steps.
            startGameIconAnim();
        } else {
            // 图标被点触发
            initAnimByGrid();

            // Background fade and icon flight run in parallel; the flight's end starts the
            // progress steps.
            startBgAndNavigationAnim();
            startTempIvAnim();
        }
    }

    // 顶部返回动画
    private void startBackBtnAnim() {
        // Fades the back button out over 0–200 ms, leaves it hidden from 200–400 ms, then fades it
        // back in over 400–600 ms, ending at full opacity.
        final ObjectAnimator startAnim = ObjectAnimator.ofFloat(mBackBtn, View.ALPHA, 1.0f, 0.0f).
                setDuration(ICON_ANIM_DURATION);
        startAnim.start();

        final ObjectAnimator endAnim = ObjectAnimator.ofFloat(mBackBtn, View.ALPHA, 0.0f, 1.0f).
                setDuration(ICON_ANIM_DURATION);
        endAnim.setStartDelay(2 * ICON_ANIM_DURATION);
        endAnim.start();
    }

    // 顶部反馈动画
    private void startFeedbackBtnAnim() {
        startAlphaHideAnim(mFeedbackBtn);
    }

    // 最近使用动画
    private void startTopTvAnim() {
        startAlphaHideAnim(mLatelyTv);
    }

    // 游戏名称动画
    private void startGameNameTvAnim() {
        startAlphaHideAnim(mGameNameTv);
    }

    // 游戏时间动画
    private void startGameDateTvAnim() {
        startAlphaHideAnim(mGameDateTv);
    }

    // 游戏开始动画
    private void startGameBtnAnim() {
        startAlphaHideAnim(mGameStartBtn);
    }

    // 透明变换动画
    private void startAlphaHideAnim(View view) {
        // Views end at alpha 0 but keep their visibility, so they still occupy layout space.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f).
                setDuration(ICON_ANIM_DURATION);
        anim.start();
    }

    // 钻石动画
    private void startDiamondAnim() {
        // Diamond fades while shrinking to 20% on both axes, all three over the same 200 ms.
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mDiamondIv, View.ALPHA, 1.0f, 0.0f).
                setDuration(ICON_ANIM_DURATION);
        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mDiamondIv, View.SCALE_X, 1.0f, 0.2f).
                setDuration(ICON_ANIM_DURATION);
        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mDiamondIv, View.SCALE_Y, 1.0f, 0.2f).
                setDuration(ICON_ANIM_DURATION);
        alphaAnim.start();
        scaleXAnim.start();
        scaleYAnim.start();
    }

    // 列表动画
    private void startlistBgIvAnim() {
        int measuredHeight;
        // Slide distance is the screenshot height when one exists, otherwise the list's measured
        // height.
        if (mBodyBitmap == null) {
            measuredHeight = mListly.getMeasuredHeight();
        } else {
            measuredHeight = mBodyBitmap.getHeight();
        }
        // Duration scales with distance relative to two thirds of the screen height: a 900 px list
        // on a 1920 px screen gives 900 / 1280 ≈ 0.703, then (long)(200 × 0.703) = 140, and the
        // animator runs 2 × 140 = 280 ms.
        float bili = measuredHeight / (DeviceUtils.getScreenPx(mContext).height() / 1.5f);
        long duration = (long) (ICON_ANIM_DURATION * bili);
        final ObjectAnimator anim = ObjectAnimator.ofFloat(mListly, View.TRANSLATION_Y, 0.0f, measuredHeight).
                setDuration(2 * duration);
        anim.start();
    }

    // 背景变大动画
    private void startBgIvAnim() {
        // Background grows to 1.7× over 200 ms while the header fades.
        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mBgIv, View.SCALE_X, 1.0f, 1.7f).
                setDuration(ICON_ANIM_DURATION);
        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mBgIv, View.SCALE_Y, 1.0f, 1.7f).
                setDuration(ICON_ANIM_DURATION);
        scaleXAnim.start();
        scaleYAnim.start();
    }

    // 游戏图标动画
    private void startGameIconAnim() {
        // Icon moves down 130 dp over 0–200 ms, then scales to 1.2× over 200–400 ms.
        final ObjectAnimator translationY = ObjectAnimator.ofFloat(mGameIconIv, View.TRANSLATION_Y,
                                                                   0.0f, DeviceUtils.dip2px(mContext, ICON_TRAN_DISTANCE)).
                setDuration(ICON_ANIM_DURATION);
        translationY.start();

        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mGameIconIv, View.SCALE_X, 1.0f,
                                                                 GAME_ICON_SCALE).
                setDuration(ICON_ANIM_DURATION);
        scaleXAnim.setStartDelay(ICON_ANIM_DURATION);
        scaleXAnim.start();

        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mGameIconIv, View.SCALE_Y, 1.0f,
                                                                 GAME_ICON_SCALE).
                setDuration(ICON_ANIM_DURATION);

        scaleYAnim.setStartDelay(ICON_ANIM_DURATION);
        // The listener is attached after scaleXAnim started, but the animator is still in its
        // start delay, so its end at about 400 ms still reaches the callback.
        scaleXAnim.addListener(getAnimatorEndListener(new OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                startProgressAnim();
                startGameProgressTextAnim();
            }
        }));
        scaleYAnim.start();
    }

    // 进度条出现动画
    private void startProgressAnim() {
        mProgressPb.setVisibility(View.VISIBLE);

        // Visual top is layout top plus translation; centering the bar on the icon, e.g. icon top
        // 300 + 390 translation, icon height 120, bar height 240: 690 − (240 − 120) / 2 = 630.
        // Scaling about the default center pivot does not move the icon's center.
        int startY = mGameIconIv.getTop() + (int) mGameIconIv.getTranslationY();
        int gameIconHeight = mGameIconIv.getHeight();
        startY = startY - (mProgressPb.getHeight() - gameIconHeight) / 2;
        mProgressPb.setTranslationY(startY);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mProgressPb, View.ALPHA, 0.0f, 1.0f).
                setDuration(DEF_ANIM_DURATION);
        // Scale pops 0.5 → 1.3 → 1.0 while the bar fades in, all over 400 ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mProgressPb, View.SCALE_X, 0.5f, 1.3f,
                                                           1.0f).setDuration(DEF_ANIM_DURATION);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mProgressPb, View.SCALE_Y, 0.5f, 1.3f,
                                                           1.0f).setDuration(DEF_ANIM_DURATION);
        scaleXAnim.start();
        scaleYAnim.start();
        alphaAnim.start();
        // The ripples start only once the bar is fully visible.
        alphaAnim.addListener(getAnimatorEndListener(new OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                startRippleAnim();
            }
        }));
    }

    // 进度条下部文字动画
    private void startGameProgressTextAnim() {
        // Both callers run startProgressAnim first, so the bar's translation read here is already
        // set.
        int marginTop = getResources().getDimensionPixelSize(R.dimen.game_start_anim_progress_title_top_margin);

        mProgressTitleTv.setVisibility(View.VISIBLE);

        // Title sits the margin below the bar's visual bottom; the description goes directly under
        // the title, offset by the title height.
        int startY = mProgressPb.getTop() + (int) mProgressPb.getTranslationY() + mProgressPb
                .getHeight();
        mProgressTitleTv.setTranslationY(startY + marginTop);
        mProgressDescTv.setTranslationY(startY + marginTop + mProgressTitleTv.getHeight());

        ObjectAnimator titleAnim = ObjectAnimator.ofFloat(mProgressTitleTv, View.ALPHA, 0.0f, 1.0f).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator descTvAnim = ObjectAnimator.ofFloat(mProgressDescTv, View.ALPHA, 0.0f, 1.0f).
                setDuration(DEF_ANIM_DURATION);
        titleAnim.start();
        descTvAnim.start();
    }

    private void startRippleAnim() {
        mRipple1Iv.setVisibility(View.VISIBLE);
        // Both ripples are centered vertically on the bar's visual position, using each ripple's
        // own height.
        int ripple1StartY = mProgressPb.getTop() + (int) mProgressPb.getTranslationY();
        mRipple1Iv.setTranslationY((mProgressPb.getHeight() - mRipple1Iv.getHeight()) / 2 +
                                           ripple1StartY);
        mRipple2Iv.setTranslationY((mProgressPb.getHeight() - mRipple2Iv.getHeight()) / 2 +
                                           ripple1StartY);

        // Decelerated over 600 ms; at per 0.5 the ripple is at alpha 0.5 and scale 1.1, ending
        // transparent at 2.2×. Ripple 1 is left at alpha 0 rather than hidden.
        final ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(600);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float per = (float) valueAnimator.getAnimatedValue();
                mRipple1Iv.setAlpha(1.0f - per);
                mRipple1Iv.setScaleX(per / 1f * 2.2f);
                mRipple1Iv.setScaleY(per / 1f * 2.2f);
            }
        });
        anim.start();

        final ValueAnimator anim2 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(600);
        // Delayed by 266 ms and made visible only on its first update, so it never shows unscaled
        // during the delay.
        anim2.setStartDelay(266);
        anim2.setInterpolator(new DecelerateInterpolator());
        anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (mRipple2Iv.getVisibility() != View.VISIBLE) {
                    mRipple2Iv.setVisibility(View.VISIBLE);
                }
                float per = (float) valueAnimator.getAnimatedValue();
                mRipple2Iv.setAlpha(1.0f - per);
                mRipple2Iv.setScaleX(per / 1f * 2.2f);
                mRipple2Iv.setScaleY(per / 1f * 2.2f);
            }
        });
        anim2.start();
        // Ends at about 866 ms; hiding ripple 2 and then starting the fill makes the fill follow
        // the last ripple.
        anim2.addListener(getAnimatorEndListener(new OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                // 隐藏波纹
                mRipple2Iv.setVisibility(View.INVISIBLE);

                // 开始进度条变化动画
                startProgressRunAnim();
            }
        }));
    }

    // 进度条的加速动画
    private void startProgressRunAnim() {
        // Drives the "progress" property by name, which needs a setProgress(int) setter on the
        // view; fills 0 → 100 over 400 ms, decelerated.
        ValueAnimator anim = ObjectAnimator.ofInt(mProgressPb, "progress", 0, 100).setDuration(DEF_ANIM_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(getAnimatorEndListener(new OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                startLauncherGameAnim();
            }
        }));
        anim.start();

    }

    // 进度条加速完成，启动游戏的动画
    private void startLauncherGameAnim() {
        // Bar and texts fade out while the icon fades and grows from 1.2× to 3×, all over 400 ms.
        ObjectAnimator pbAlphaAnim = ObjectAnimator.ofFloat(mProgressPb, View.ALPHA, 1.0f, 0.0f).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator progressTitleAlphaAnim = ObjectAnimator.ofFloat(mProgressTitleTv, View.ALPHA, 1.0f, 0.0f).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator progressDescTvAlphaAnim = ObjectAnimator.ofFloat(mProgressDescTv, View.ALPHA, 1.0f, 0.0f).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator gameIvAlphaAnim = ObjectAnimator.ofFloat(mGameIconIv, View.ALPHA, 1.0f, 0.0f).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator gameIvScaleXAnim = ObjectAnimator.ofFloat(mGameIconIv, View.SCALE_X, GAME_ICON_SCALE, 3.00f).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator gameIvScaleYAnim = ObjectAnimator.ofFloat(mGameIconIv, View.SCALE_Y, GAME_ICON_SCALE, 3.00f).
                setDuration(DEF_ANIM_DURATION);
        pbAlphaAnim.start();
        progressTitleAlphaAnim.start();
        progressDescTvAlphaAnim.start();

        gameIvAlphaAnim.start();
        gameIvScaleXAnim.start();
        gameIvScaleYAnim.start();
        // The launch waits for the vertical scale to end; the other five animators share its
        // duration.
        gameIvScaleYAnim.addListener(getAnimatorEndListener(new OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                stratGame();
            }
        }));
    }

    /**
     * Single callback for the end of an animation, used to chain the steps.
     */
    public interface OnAnimatorEndListener {
        void onEnd();
    }

    /**
     * Adapter that forwards only onAnimationEnd; the other three callbacks do nothing, and a null
     * callback makes the listener a no-op.
     */
    public Animator.AnimatorListener getAnimatorEndListener(final OnAnimatorEndListener
                                                                    onAnimatorEndListener) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (onAnimatorEndListener != null) {
                    onAnimatorEndListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }

    private void startBgAndNavigationAnim() {
        // Grid path only: background and navigation image fade from half to full opacity over 400
        // ms.
        ObjectAnimator bottomAlphaAnim = ObjectAnimator.ofFloat(mNavigationIv, View.ALPHA, 0.5f, 1.0f).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(mBgIv, View.ALPHA, 0.5f, 1.0f).
                setDuration(DEF_ANIM_DURATION);
        bottomAlphaAnim.start();
        bgAlphaAnim.start();
    }

    private void startTempIvAnim() {
        // Scale factors make the copy land at the real icon's 1.2× size, e.g. icon width 120 and
        // copy width 80 give 120 × 1.2 / 80 = 1.8. The copy's width and height must be nonzero,
        // which the deferred start ensures after layout.
        float scaleX = mGameIconIv.getWidth() * GAME_ICON_SCALE / mAnimTempIv.getWidth();
        float scaleY = mGameIconIv.getHeight() * GAME_ICON_SCALE / mAnimTempIv.getHeight();
        // The copy's measured location becomes the start value of both translations.
        int[] pos = DeviceUtils.getViewLocation(this, mAnimTempIv);
        DeviceUtils.getViewLocation(this, mGameIconIv);

        // 这里终点设置有点 Hack
        float endY = DeviceUtils.dip2px(mContext, 48.0f) + mGameIconIv.getTop() + mGameIconIv.getTranslationY() + (mAnimTempIv.getHeight() * scaleY - mAnimTempIv.getHeight()) / 4F;
        // Centers the unscaled copy horizontally, e.g. (1080 − 80) / 2 = 500; scaling about its
        // center pivot keeps it centered.
        float endX = (DeviceUtils.getScreenPx(mContext).width() - mAnimTempIv.getWidth()) / 2;

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mAnimTempIv, View.SCALE_X, 1.0f, scaleX).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mAnimTempIv, View.SCALE_Y, 1.0f, scaleY).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator animX = ObjectAnimator.ofFloat(mAnimTempIv, View.TRANSLATION_X, pos[0], endX).
                setDuration(DEF_ANIM_DURATION);
        ObjectAnimator endAnimY = ObjectAnimator.ofFloat(mAnimTempIv, View.TRANSLATION_Y, pos[1], endY).
                setDuration(DEF_ANIM_DURATION);
        // On landing, the copy is swapped for the real icon, which already has its scaled and
        // moved state, then the same progress steps as on the button path begin.
        endAnimY.addListener(getAnimatorEndListener(new OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                // 隐藏临时动画辅助View
                mAnimTempIv.setVisibility(View.INVISIBLE);

                // 显示游戏图标
                mGameIconIv.setVisibility(View.VISIBLE);

                startProgressAnim();
                startGameProgressTextAnim();
            }
        }));

        scaleXAnim.start();
        scaleYAnim.start();
        animX.start();
        endAnimY.start();
    }
}
