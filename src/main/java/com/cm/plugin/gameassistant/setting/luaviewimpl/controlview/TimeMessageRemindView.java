/*
 * A timed reminder panel that shows one line of text. It fades its inflated layout in from
 * transparent before the countdown starts, and fades it out before the base class finishes the
 * timeout. createView inflates the layout and calls initView, which attaches the view (capturing
 * the text view) and then runs onInitView to set the text and zero the alpha. start() plays the
 * fade-in and hands over to TimeRemindView.start only when it ends; while it plays, mStartAnimator
 * makes isTiming report true, so repeated start calls are ignored. onTimerOver likewise delays the
 * base cleanup until the fade-out ends, and getSize and moveTo let a caller measure the panel and
 * place it in an AbsoluteLayout.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeMessageRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

public class TimeMessageRemindView extends TimeRemindView implements ITimeMessageRemindView {
    /**
     * Length of both the fade-in and the fade-out, in milliseconds as ObjectAnimator.setDuration
     * expects.
     */
    private static final int DURATION = 1000;
    private TextView mTextView;
    /**
     * Non-null only while the fade-in plays; its end callback clears it.
     */
    private ObjectAnimator mStartAnimator;

    protected TimeMessageRemindView(Context context) {
        super(context);
    }

    /**
     * Ticks change nothing here; the text set in onInitView stays as it is for the whole
     * countdown.
     */
    @Override
    protected void onTimer(long remainTime) {
    }

    @Override
    public boolean isTiming() {
        return mStartAnimator != null ? true : super.isTiming();
    }

    @Override
    protected void onTimerOver() {
        // With no view there is nothing to fade, so the base timeout cleanup runs at once.
        final android.view.View viewRoot = getAndroidView();
        if (viewRoot == null) {
            super.onTimerOver();
            return;
        }
        // Fades from fully opaque to fully transparent.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewRoot, "alpha", 1f, 0f).setDuration(DURATION);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The base cleanup notifies the listener and destroys the view, which removes it
                // from its parent, so it runs only after the fade has finished and the view stays
                // visible while it fades.
                TimeMessageRemindView.super.onTimerOver();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    @Override
    public void start() {
        if (!isTiming()) {
            android.view.View viewRoot = getAndroidView();
            // The fade-in plays only when the view exists and is fully transparent, as onInitView
            // leaves it; otherwise the countdown starts directly. For example, a resume after
            // pause() finds alpha 1 and skips the fade.
            if (viewRoot == null || viewRoot.getAlpha() != 0) {
                super.start();
                return;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewRoot, "alpha", 0f, 1f).setDuration(DURATION);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This must be cleared before super.start(), because the base start checks the
                    // overridden isTiming, which would still return true and make it do nothing.
                    mStartAnimator = null;
                    TimeMessageRemindView.super.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Stored before the animation starts so that isTiming already reports true if start is
            // called again at once.
            mStartAnimator = objectAnimator;
            mStartAnimator.start();
        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mTextView = null;
    }

    @Override
    protected void onAttachAndroidView(android.view.View rootView) {
        super.onAttachAndroidView(rootView);
        // onInitView writes into this text view, so it must be found first; initView guarantees
        // that order by attaching before init.
        mTextView = (TextView)rootView.findViewById(R.id.id_text_view);
    }

    @Override
    protected void onInitView(ViewData.Base base) {
        super.onInitView(base);
        if (base instanceof ViewData.TimeMessageRemind) {
            ViewData.TimeMessageRemind data = (ViewData.TimeMessageRemind)base;
            mTextView.setText(data.text);
        }
        // Left fully transparent so that the first start() fades it in.
        if (getAndroidView() != null) {
            getAndroidView().setAlpha(0f);
        }
    }

    @Override
    public Point getSize() {
        android.view.View view = getAndroidView();
        if (view == null) {
            // A detached or destroyed panel reports a size of 0 by 0.
            return new Point(0, 0);
        }
        // UNSPECIFIED specs let the view measure to the natural size of its content, whatever its
        // parent allows.
        int w = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        int h = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void moveTo(int x, int y) {
        android.view.View view = getAndroidView();
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only positions held in AbsoluteLayout params are changed; with any other layout params,
        // or none, the call does nothing.
        if (layoutParams instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layoutParams;
            // Skips setLayoutParams when the position is unchanged, which avoids a needless layout
            // request.
            if (params.x != x || params.y != y) {
                params.x = x;
                params.y = y;
                view.setLayoutParams(params);
            }
        }
    }

    public static TimeMessageRemindView createView(Context context, ViewData.TimeMessageRemind data) {
        // Inflated with no parent, so the view has no layout params and moveTo has no effect until
        // something adds it to a parent.
        android.view.View view = android.view.View.inflate(context, R.layout.sg_time_message_remind_view_layout, null);
        TimeMessageRemindView tView = new TimeMessageRemindView(context);
        tView.initView(data, view);
        return tView;
    }
}
