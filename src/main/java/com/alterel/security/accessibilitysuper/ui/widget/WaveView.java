/*
 * Draws two white circles spreading from the view centre, fading in and then out as they grow.
 * startSpreadAnim builds two ValueAnimators 400 ms apart and plays them together in an
 * AnimatorSet. Their update listeners only write progress into mFractions. onDraw reads those
 * values and keeps posting redraws while mIsAnimStarted is true. The set listener switches to a
 * hardware layer while the animation runs and restores the saved layer type through the
 * mRunningSets count. stopSpreadAnim ends the animators and hides the view.
 */
package com.alterel.security.accessibilitysuper.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alterel.security.accessibilitysuper.util.DimenUtils;

/**
 * 波浪View - 圆形
 */

public class WaveView extends View {

    private Paint mPaint;

    /**
     * Radius in pixels reached at fraction 1, converted from 130 dp.
     */
    private int MAX_LENGTH;
    /**
     * Alpha reached at the midpoint of each spread.
     */
    private int MAX_ALPHA;

    private ValueAnimator[] mAnimators;
    /**
     * Progress from 0 to 1 for each circle, at the same index as its animator in mAnimators.
     */
    private float[] mFractions;

    /**
     * While true, every onDraw schedules the next one.
     */
    private boolean mIsAnimStarted;

    // The layer type in use before the first of the running sets started, and how many sets run.
    private int mSavedLayerType;
    private int mRunningSets;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MAX_LENGTH = DimenUtils.dp2px(130);
        MAX_ALPHA = 145;


        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);



        // Allocated here so onDraw works before any start; all-zero fractions draw circles of
        // radius 0 and alpha 0.
        mAnimators = new ValueAnimator[2];
        mFractions = new float[mAnimators.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        float curFract;
        for (int i = 0, length = mFractions.length; i < length; i++) {
            curFract = mFractions[i];
            // Alpha is min(f, 1 - f) * MAX_ALPHA, rising and then falling. For example, f = 0.2
            // gives 29, and f = 0.5 gives the peak of 72.
            mPaint.setAlpha((int) ((1 - curFract > curFract ? curFract : 1 - curFract) * MAX_ALPHA));
            canvas.drawCircle(cx, cy, MAX_LENGTH * curFract, mPaint);
        }

        // The update listeners never invalidate, so this self-scheduling redraw is what animates
        // the circles.
        if (mIsAnimStarted) postInvalidate();
    }

    private ValueAnimator generateSpreadAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // Each pass takes 1500 ms and runs 21 times (one play plus 20 repeats). The decelerate
        // factor of 1.5 makes the circles grow fast at first and slow near full size.
        valueAnimator.setDuration(1500);
        valueAnimator.setRepeatCount(20);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        return valueAnimator;
    }

    public void startSpreadAnim() {
        setVisibility(VISIBLE);
        // Fresh arrays on each start; the listeners below write into whatever mFractions refers to
        // when they fire.
        mAnimators = new ValueAnimator[2];
        mFractions = new float[mAnimators.length];

        for (int i = 0, iMax = mAnimators.length; i < iMax; i++) {
            final int index = i;
            ValueAnimator anim = generateSpreadAnim();
            // Delays are 0 ms and 400 ms, which staggers the two rings.
            anim.setStartDelay(i * 400);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFractions[index] = (float) animation.getAnimatedValue();
                }
            });
            mAnimators[i] = anim;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAnimators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // The layer type in use before the first running set started. It is restored when the
            // last running set ends (a cancel is followed by an end), so the hardware layer only
            // lasts as long as the animation.

            @Override
            public void onAnimationCancel(Animator animation) {
                // Only clears the redraw flag; the layer is restored in onAnimationEnd, which
                // follows a cancel.
                mIsAnimStarted = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimStarted = false;
                if (--mRunningSets == 0) setLayerType(mSavedLayerType, null);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimStarted = true;
                // Only the first of several overlapping sets saves the layer type. For example,
                // with two sets the count goes 0 to 1 (save) and then 1 to 2. On end it goes 2 to
                // 1 and then 1 to 0, which restores the layer.
                if (mRunningSets++ == 0) mSavedLayerType = getLayerType();
                setLayerType(LAYER_TYPE_HARDWARE, null);
                postInvalidate();
            }
        });
        animatorSet.start();
    }

    /**
     * end() jumps each animator to its final value of 1, which draws the circles at full radius
     * with alpha 0. Clearing the flag stops the redraw loop.
     */
    public void stopSpreadAnim() {
        mIsAnimStarted = false;
        if (mAnimators.length > 0) {
            for (ValueAnimator anim : mAnimators) {
                if (anim != null && anim.isRunning()) {
                    anim.end();
                }
            }
            setVisibility(INVISIBLE);
        }
    }
}
