/*
 * Shows a guide banner holding HTML-formatted text that slides down, waits, then slides back up
 * and turns invisible before notifying a callback. startViewAnim runs startGuideAnim, whose end
 * starts startGuideContentAnim, whose end calls the callback. A show report goes out when the view
 * starts, tagged with a guide type read from a stored preference.
 */
package com.cm.game.launcher.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.game.launcher.report.gamemaster_guide_info;
import com.cm.game.launcher.util.AnimUtils;
import com.cm.game.launcher.widget.interfaces.IAnimView;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;

public class GuideSmallView extends LinearLayout implements IAnimView{
	
	private View													mGuideLy;
	
	private TextView												mGuideContentTv;

	private final long 												GUIDE_ANIM_DURATION 						= 300;
	/**
	 * 300 ms × 10 = 3000 ms, the time the banner stays in place before sliding out.
	 */
	private final long												GUIDE_ANIM_EXIT_DELAY 						= GUIDE_ANIM_DURATION*10;
	
	private static byte												mIsFirstGuideStatus							= 0;
	
	/**
	 * Static, so it is shared by every instance; getCurrentGuideType overwrites it on each report.
	 */
	private static byte												mCurrentType								= 0;
	
	private int														MAX_COUNT									= 4;
	
	private GuideBigView.OnGuideCallback							mOnGuideCallback							= null;

	public GuideSmallView(Context context) {
		this(context, null);
	}

	public GuideSmallView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuideSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		initView();
		initListener();
		setViewsValue();
	}

	@Override
	public void init() {
		// View.inflate with a non-null root attaches the layout to this view and returns the root,
		// so mGuideLy is this view itself.
		mGuideLy = View.inflate(getContext(), getContentViewRsId(), this);
	}

	@Override
	public void initView() {
		mGuideContentTv = (TextView) findViewById(R.id.guide_content_tv);
	}

	@Override
	public int getContentViewRsId() {
		return R.layout.view_float_guide_small;
	}

	public void setContentText(String text) {
		if (mGuideContentTv != null) {
			// The flag-taking Html.fromHtml overload exists only from API 24 (N); older versions
			// use the one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mGuideContentTv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
			} else {
				mGuideContentTv.setText(Html.fromHtml(text));
			}
		}
	}

	@Override
	public void initListener() {
		// Consume clicks so they do not pass through the guide.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void setViewsValue() {
		// Starts invisible, so nothing shows until startViewAnim runs.
		mGuideLy.setVisibility(View.INVISIBLE);
	}

	@Override
	public void startViewAnim() {
		this.setVisibility(View.VISIBLE);
		startGuideAnim();
		// Sent right after the slide-in starts, so guideCopy records the text set before the
		// start.
		reportGuideTypeInfo((byte) 1, 	(byte) 0);
	}

	public void startGuideAnim() {
		mGuideLy.setVisibility(View.VISIBLE);
		// Measured with UNSPECIFIED specs so the slide distance equals the content height even
		// before layout.
		mGuideLy.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		ObjectAnimator animListX = ObjectAnimator.ofFloat(mGuideLy, "translationY", new float[] { -mGuideLy.getMeasuredHeight(), 0f }).setDuration(GUIDE_ANIM_DURATION);
		animListX.setInterpolator(new DecelerateInterpolator());
		animListX.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
			@Override
			public void onEnd() {
				startGuideContentAnim();
			}
		}));
		animListX.start();
	}

	private void startGuideContentAnim() {
		mGuideLy.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Slides back up by the full measured height, so the banner moves out above its own top
		// edge.
		ObjectAnimator animHideX = ObjectAnimator.ofFloat(mGuideLy, "translationY", new float[] { 0f, -mGuideLy.getMeasuredHeight() }).setDuration(GUIDE_ANIM_DURATION);
		animHideX.setStartDelay(GUIDE_ANIM_EXIT_DELAY);
		animHideX.setInterpolator(new DecelerateInterpolator());
		animHideX.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
			@Override
			public void onEnd() {
				GuideSmallView.this.setVisibility(View.INVISIBLE);
				if (mOnGuideCallback != null) {
					mOnGuideCallback.onCallback();
				}
			}
		}));
		animHideX.start();
	}
	
	public void setOnGuideCallback(GuideBigView.OnGuideCallback callback) {
		mOnGuideCallback = callback;
	}
	
	private void reportGuideTypeInfo(byte op, byte clickArea) {
		// isFirst is fixed at 2 here, and guideCopy is the displayed text as plain text with the
		// HTML markup already applied.
		new gamemaster_guide_info().guideType(getCurrentGuideType())
				.isFirst((byte) 2).guideCopy(mGuideContentTv.getText().toString()).clickArea(clickArea)
				.op(op).report();
	}
	
	private byte getCurrentGuideType() {
		byte status;
		// A missing preference reads as false and gives type 7; a stored true gives 8.
		boolean isCloesd = PreferencesUtils.getInstance().getBoolean("super_script_switch_state_is_not", false);
		if (isCloesd) {
			status = (byte) 8;
		} else {
			status = (byte) 7;
		}

		mCurrentType = status;
		return status;
	}
}
