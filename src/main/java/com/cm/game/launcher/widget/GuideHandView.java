/*
 * Shows a pointing-hand guide in a non-touchable popup beside an anchor view, then loops a ripple
 * effect until the guide is cancelled. The static show() builds the view and its GuideHandPopWin
 * wrapper, places the popup and starts the animation. Control then runs startViewAnim,
 * startHandAnim and startRippleAnim, with each step started from the previous animator's end.
 * Dismissing the popup calls cancelAnim, which sets mIsCancel to stop the ripple restarts and
 * fades the view out. The fade's end callback then asks the popup wrapper to hide.
 */
package com.cm.game.launcher.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cm.base.ui.view.IViewInit;
import com.cm.base.widget.DefaultTipUI;
import com.cm.game.launcher.report.gamemaster_guide_info;
import com.cm.game.launcher.util.AnimUtils;
import com.cm.game.launcher.widget.interfaces.IAnimView;
import com.cm.sgame.acceleration.R;

public class GuideHandView extends LinearLayout implements IViewInit,IAnimView{
	
	private ImageView										mGuideRipple1Iv;
	private ImageView										mGuideRipple2Iv;
	private ImageView										mGuideHandIv;

	/**
	 * Run once the fade-out in startHideAnim ends; show() sets it to hide the popup.
	 */
	private GuideBigView.OnGuideCallback					mOnCallback									= null;
	/**
	 * Kept in fields so cancelAnim can stop whichever ripple pair is currently running.
	 */
	private ValueAnimator									mRipple1Anim								= null;
	private ValueAnimator									mRipple2Anim								= null;
	private final long 										GUIDE_ANIM_DURATION 						= 800;
	private final long 										RIPPLE_ANIM_DURATION 						= 800;
	
	public GuideHandView(Context context) {
		this(context, null);
	}

	public GuideHandView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideHandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		initView();
		initListener();
		setViewsValue();
	}

	@Override
	public int getContentViewRsId() {
		return R.layout.view_float_guide_hand;
	}

	@Override
	public void init() {
		View.inflate(getContext(), getContentViewRsId(), this);
	}

	@Override
	public void initView() {
		mGuideRipple1Iv = (ImageView) findViewById(R.id.guide_ripple1_iv);
		mGuideRipple2Iv = (ImageView) findViewById(R.id.guide_ripple2_iv);
		
		mGuideHandIv	= (ImageView) findViewById(R.id.guide_hand_iv);
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void setViewsValue() {
	}
	
	@Override
	public void startViewAnim() {
		// Resets the view to a visible, opaque state with both ripples transparent, so a repeated
		// start does not keep alpha from an earlier fade.
		GuideHandView.this.setVisibility(View.VISIBLE);
		mGuideRipple1Iv.setAlpha(0f);
		mGuideRipple2Iv.setAlpha(0f);
		GuideHandView.this.setAlpha(1f);

		// Parks the hand offset by its own width and height, down and to the right, so the slide
		// in startHandAnim begins from there.
		mGuideHandIv.setTranslationX(mGuideHandIv.getWidth());
		mGuideHandIv.setTranslationY(mGuideHandIv.getHeight());
		mGuideHandIv.setVisibility(View.INVISIBLE);
		
		// With zero delay the hand animation still runs on a later pass of the current thread's
		// looper, after this call returns.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startHandAnim();
			}
		}, 0);
	}

	private void startHandAnim() {
		mGuideHandIv.setVisibility(View.VISIBLE);
		mGuideHandIv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		// X and Y slides share one duration, so they finish together; only the Y animator's end
		// listener starts the ripples.
		ObjectAnimator trXAnim = ObjectAnimator.ofFloat(mGuideHandIv, "translationX", new float[] { mGuideHandIv.getWidth(), 0f }).setDuration(GUIDE_ANIM_DURATION);
		trXAnim.start();
		ObjectAnimator trYAnim = ObjectAnimator.ofFloat(mGuideHandIv, "translationY", new float[] { mGuideHandIv.getHeight(), 0f }).setDuration(GUIDE_ANIM_DURATION);
		trYAnim.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
			@Override
			public void onEnd() {
				startRippleAnim(0);
			}
		}));
		trYAnim.start();
	}
	
	// Two staggered ripples; when the second ends the pair restarts until cancelled.
	private void startRippleAnim(long offset) {
		if (mIsCancel) {
			return;
		}
		mRipple1Anim = ValueAnimator.ofFloat(0f, 1f).setDuration(RIPPLE_ANIM_DURATION);
		mRipple1Anim.setInterpolator(new DecelerateInterpolator());
		mRipple1Anim.setRepeatMode(ValueAnimator.RESTART);
		mRipple1Anim.setStartDelay(offset);
		mRipple1Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value v runs from 0 to 1, giving scale 1+v and alpha 1-v; at v=0.5
				// the ripple is 1.5x size and half transparent.
				mGuideRipple1Iv.setScaleX(1 + (float) animation.getAnimatedValue());
				mGuideRipple1Iv.setScaleY(1 + (float) animation.getAnimatedValue());
				mGuideRipple1Iv.setAlpha(1 - (float) animation.getAnimatedValue());
			}
		});
		mRipple1Anim.start();

		mRipple2Anim = ValueAnimator.ofFloat(0f, 1f).setDuration(RIPPLE_ANIM_DURATION);
		mRipple2Anim.setStartDelay(RIPPLE_ANIM_DURATION / 2 + offset);
		mRipple2Anim.setRepeatMode(ValueAnimator.RESTART);
		mRipple2Anim.setInterpolator(new DecelerateInterpolator());
		mRipple2Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mGuideRipple2Iv.setScaleX(1 + (float) animation.getAnimatedValue());
				mGuideRipple2Iv.setScaleY(1 + (float) animation.getAnimatedValue());
				mGuideRipple2Iv.setAlpha(1 - (float) animation.getAnimatedValue());
			}
		});
		mRipple2Anim.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
			@Override
			public void onEnd() {
				// The mIsCancel check at the top of startRippleAnim is what ends this loop after
				// cancelAnim.
				startRippleAnim(RIPPLE_ANIM_DURATION * 2);
			}
		}));
		mRipple2Anim.start();
	}

	private void startHideAnim() {
		// Holds full opacity for 800 ms, then fades to transparent over another 800 ms.
		ObjectAnimator hideAlphaAnim = ObjectAnimator.ofFloat(GuideHandView.this, "alpha", new float[] { 1f, 0f }).setDuration(GUIDE_ANIM_DURATION);
		hideAlphaAnim.setStartDelay(GUIDE_ANIM_DURATION);
		hideAlphaAnim.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
			@Override
			public void onEnd() {
				GuideHandView.this.setVisibility(View.GONE);
				if (mOnCallback != null) {
					mOnCallback.onCallback();
				}
			}
		}));
		hideAlphaAnim.start();
	}
	
	/**
	 * Set once by cancelAnim and never cleared here, so later cancels return early and no ripple
	 * round starts again.
	 */
	private boolean mIsCancel=false;
	public synchronized void cancelAnim() {
		if (mIsCancel) {
			return;
		}
		mIsCancel = true;
		if (mRipple1Anim != null && mRipple1Anim.isStarted()) {
			mRipple1Anim.cancel();
		}
		if (mRipple2Anim != null && mRipple2Anim.isStarted()) {
			mRipple2Anim.cancel();
		}
		// The flag is set before the ripples are cancelled, so any end callback fired by cancel()
		// finds it and does not start another round.
		startHideAnim();
	}
	
	public void setOnCallback(GuideBigView.OnGuideCallback callback) {
		mOnCallback = callback;
	}
	
	public static void show(Context context, View tv) {
		GuideHandView handLy = new GuideHandView(context);
		final GuideHandPopWin popWin = new GuideHandPopWin(handLy);
		// The popup and animation start only when DefaultTipUI.isDestroy reports the context as
		// not destroyed; otherwise the built view is dropped.
		if (!DefaultTipUI.isDestroy(context)) {
			popWin.show(tv);
			handLy.startViewAnim();
			handLy.setOnCallback(new GuideBigView.OnGuideCallback() {
				@Override
				public void onCallback() {
					popWin.hide();
				}
			});
		}
	}
	
	static class GuideHandPopWin {

		private PopupWindow	mPopWin	= null;

		private GuideHandView mPopView;

		public GuideHandPopWin(GuideHandView popView) {
			mPopView = popView;
			// Measuring with UNSPECIFIED specs sizes the popup to the content's natural size,
			// since the view has not been laid out yet.
			mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			mPopWin = new PopupWindow(popView, mPopView.getMeasuredWidth(), mPopView.getMeasuredHeight());
			mPopWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopWin.setFocusable(false); 
			// The popup is neither focusable nor touchable, so it does not receive touch events.
			mPopWin.setTouchable(false); 
			mPopWin.setOutsideTouchable(true);
			mPopWin.update();
		}

		public void show(View anchorView) {
			if (anchorView == null || mPopWin == null) {
				return;
			}
			if (!mPopWin.isShowing()) {
				anchorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// Example: a 100x60 anchor and a 200-pixel-high popup give x offset 70 and y
				// offset -(30+60) = -90, lifting the popup over the anchor's right part.
				int marginLeft=(int) (anchorView.getMeasuredWidth() * 0.7f);
				int marginTop= anchorView.getMeasuredHeight()/2+ (int) (mPopView.getMeasuredHeight() * 0.3f);
				mPopWin.showAsDropDown(anchorView, marginLeft, -marginTop);
				// Every dismissal, including the one from hide(), stops the animation and sends
				// one guide report.
				mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mPopView.cancelAnim();
						new gamemaster_guide_info()
								.guideType((byte) 3)
								.isFirst((byte) 1).op((byte) 2).clickArea((byte) 3).report();
					}
				});
			}
		}

		public void hide() {
			if (mPopWin == null) {
				return;
			}
			// By the time the fade callback runs, the popup may already be dismissed, so it is
			// dismissed only if it is still showing.
			if (mPopWin.isShowing()) {
				mPopWin.dismiss();
			}
		}

	}
}
