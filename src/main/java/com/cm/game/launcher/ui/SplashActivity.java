/*
 * Plays a timed splash animation of clouds, a figure and a title image, then closes the activity
 * once a separate scan has been reported finished through shared preferences. The BaseActivity
 * hooks drive setup: init stores the default display, initView binds the image views, and
 * setViewsValue builds and starts every animator set. Animator listeners chain the stages: the end
 * of the first front cloud starts the rear clouds and the title, the figure's pop-in starts its
 * bob, and the bob's end writes the splash flag and then either finishes at once or shows a
 * loading dialog. In that second case the handler polls the scan flag every 5 seconds before
 * finishing.
 */
package com.cm.game.launcher.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.cm.base.ui.activity.BaseActivity;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;

public class SplashActivity extends BaseActivity {

	/**
	 * Set to true only when the figure's bob animation ends. Nothing in this class resets it, so
	 * once set it stays true for the life of the process.
	 */
	public static boolean mIsSplashActivityEnd = false;

    /**
     * Serves both as the interval between scan-flag checks and as the wait between seeing the scan
     * done and finishing.
     */
    private final long CHECK_SCAN_FINISH_DELAY = 5000;
    /**
     * Message code that makes the handler re-read the scan flag.
     */
    private final int SCAN_CODE = 1;
    /**
     * Message code that hides the dialog and closes the activity.
     */
    private final int ACTIVITY_FINISH_CODE = 2;

	private ImageView mCloudOne;
	private ImageView mCloudTwo;
	private ImageView mCloudThree;
	private ImageView mCloudFour;
	private ImageView mCloudBehindOne;
	private ImageView mCloudBehindTwo;
	private ImageView mCloudBehindThree;
	private ImageView mCloudBehindFour;
	private ImageView mSuperman;
	private ImageView mGameInfo;

	private AnimatorSet mCloudOneAnimatorSet;
	private AnimatorSet mCloudTwoAnimatorSet;
	private AnimatorSet mCloudThreeAnimatorSet;
	private AnimatorSet mCloudFourAnimatorSet;
	private AnimatorSet mCloudBehindOneAnimatorSet;
	private AnimatorSet mCloudBehindTwoAnimatorSet;
	private AnimatorSet mCloudBehindThreeAnimatorSet;
	private AnimatorSet mCloudBehindFourAnimatorSet;
	private AnimatorSet mSupermanAnimatorSet;
	private ObjectAnimator mSuperManMoveAnimator;
	private AnimatorSet mGameInfoAnimatorSet;

	/**
	 * Null until initDate runs. getMoveX, getMoveY and getMoveFourCloudY all read it, so init must
	 * run before setViewsValue.
	 */
	private Display mDisplay;

	@Override
	public int getContentViewRsId() {
		return R.layout.splash_activity;
	}

	@Override
	public void init() {
		// Captures the display here because the animator builders below size their moves from it.
		initDate();
	}

	@Override
	public void initView() {
		mCloudOne = (ImageView) findViewById(R.id.splash_cloud_one);
		mCloudTwo = (ImageView) findViewById(R.id.splash_cloud_two);
		mCloudThree = (ImageView) findViewById(R.id.splash_cloud_three);
		mCloudFour = (ImageView) findViewById(R.id.splash_cloud_four);
		mCloudBehindOne = (ImageView) findViewById(R.id.splash_cloud_behind_one);
		mCloudBehindTwo = (ImageView) findViewById(R.id.splash_cloud_behind_two);
		mCloudBehindThree = (ImageView) findViewById(R.id.splash_cloud_behind_three);
		mCloudBehindFour = (ImageView) findViewById(R.id.splash_cloud_behind_four);
		mSuperman = (ImageView) findViewById(R.id.splash_superman);
		mGameInfo = (ImageView) findViewById(R.id.splash_text);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void setViewsValue() {
		startSplashAnimation();
	}

	/**
	 * Every set is built before any listener is attached, because the listeners start other sets
	 * by their fields. Timeline: the figure pops in at 100 ms and ends at 1100 ms. Front cloud one
	 * runs 150–650 ms, and its end launches the rear clouds and the title. The bob then runs
	 * 1100–3100 ms.
	 */
	private void startSplashAnimation() {
		// 前景云
		mCloudOneAnimatorSet = getCloudOneViewAnimatorSet(mCloudOne);
		// 后景云
		mCloudBehindOneAnimatorSet = getCloudBehindOneViewAnimatorSet(mCloudBehindOne);
		mCloudTwoAnimatorSet = getCloudTwoViewAnimatorSet(mCloudTwo);
		mCloudBehindTwoAnimatorSet = getCloudBehindTwoViewAnimatorSet(mCloudBehindTwo);
		mCloudThreeAnimatorSet = getCloudThreeViewAnimatorSet(mCloudThree);
		mCloudBehindThreeAnimatorSet = getCloudBehindThreeViewAnimatorSet(mCloudBehindThree);
		mCloudFourAnimatorSet = getCloudFourViewAnimatorSet(mCloudFour);
		mCloudBehindFourAnimatorSet = getCloudBhindFourViewAnimatorSet(mCloudBehindFour);
		// 超人
		mSupermanAnimatorSet = getSuperManViewAnimatorSet(mSuperman);
		mGameInfoAnimatorSet = getGameInfoViewAnimatorSet(mGameInfo);

		// Alpha is forced to 0 before the view is shown, so the figure stays hidden during the 100
		// ms start delay instead of flashing at full opacity.
		mSuperman.setAlpha(0f);
		mSuperman.setVisibility(View.VISIBLE);
		// setDuration on a set applies the same length to every child animator.
		mSupermanAnimatorSet.setDuration(1000);
		mSupermanAnimatorSet.setStartDelay(100);
		mSupermanAnimatorSet.start();
		// 前景云
		mCloudOneAnimatorSet.setDuration(500);
		mCloudOneAnimatorSet.setStartDelay(150);
		mCloudOneAnimatorSet.start();
		// These starts are staggered: cloud four at 550 ms, two at 650, three at 700 and rear two
		// at 800. No listener waits on any of them.
		mCloudFourAnimatorSet.setDuration(400);
		mCloudFourAnimatorSet.setStartDelay(550);
		mCloudFourAnimatorSet.start();
		mCloudTwoAnimatorSet.setDuration(400);
		mCloudTwoAnimatorSet.setStartDelay(650);
		mCloudTwoAnimatorSet.start();
		mCloudThreeAnimatorSet.setDuration(500);
		mCloudThreeAnimatorSet.setStartDelay(700);
		mCloudThreeAnimatorSet.start();
		mCloudBehindTwoAnimatorSet.setDuration(400);
		mCloudBehindTwoAnimatorSet.setStartDelay(800);
		mCloudBehindTwoAnimatorSet.start();
		// 超人
		mSuperManMoveAnimator = getSuperManMoveAnimator(mSuperman);

		// 监听动画的结束
		mCloudOneAnimatorSet.addListener(new AnimatorListenerAdapter() {

			// The listener is added after start(), which still works because the set is in its 150
			// ms delay and cannot have ended yet. At about 650 ms it starts rear clouds one, four
			// and three with no delay, then the title.
			@Override
			public void onAnimationEnd(Animator animation) {
				mCloudBehindOneAnimatorSet.setDuration(400);
				mCloudBehindOneAnimatorSet.start();
				mCloudBehindFourAnimatorSet.setDuration(300);
				mCloudBehindFourAnimatorSet.start();
				mCloudBehindThreeAnimatorSet.setDuration(300);
				mCloudBehindThreeAnimatorSet.start();

				// The title becomes visible just as its alpha and scale begin from 0, so it grows
				// in rather than popping up at full size.
				mGameInfo.setVisibility(View.VISIBLE);
				mGameInfoAnimatorSet.setDuration(800);
				mGameInfoAnimatorSet.start();
			}

		});

		mSupermanAnimatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// The bob is built once and only started here, after the pop-in has reached full
				// alpha and scale.
				mSuperManMoveAnimator.setDuration(2000);
				mSuperManMoveAnimator.start();
			}

		});

		mSuperManMoveAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				//闪屏动画结束
				mIsSplashActivityEnd = true;
				//闪屏动画结束标志位
				PreferencesUtils.getInstance().putBoolean("is_splash_anmi_finish", true);
				//检查扫描是否完成
				boolean isScanFinish = PreferencesUtils.getInstance().getBoolean("is_scan_finish", false);
				// If the scan is not finished, the dialog stays up and polling starts. If it is
				// finished, the activity closes immediately, without the setResult call that the
				// polling path makes.
				if(!isScanFinish) {
					showLoadingDialog();
					hideLoadingDialogManage();
				}else {
					finish();
				}
			}

		});
	}

	/**
	 * The Handler is created with no looper argument while the activity is constructed on the main
	 * thread, so its messages run on that thread. SCAN_CODE either reschedules itself or schedules
	 * ACTIVITY_FINISH_CODE. Example: if the scan completes 3 s after polling starts, the check at
	 * 0 s fails, the check at 5 s passes, and the activity finishes at 10 s.
	 */
	private Handler mCallbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SCAN_CODE :
					boolean isScanFinish = PreferencesUtils.getInstance().getBoolean("is_scan_finish", false);
					if (isScanFinish) {
						setResult(RESULT_OK);
						mCallbackHandler.sendEmptyMessageDelayed(ACTIVITY_FINISH_CODE, CHECK_SCAN_FINISH_DELAY);
					} else {
						mCallbackHandler.sendEmptyMessageDelayed(SCAN_CODE, CHECK_SCAN_FINISH_DELAY);
					}
					break;
				case ACTIVITY_FINISH_CODE :
					hideLoadingDialog();
					finish();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Sends with no delay, so the first check runs on the next pass of the main loop.
	 */
	private void hideLoadingDialogManage() {
		mCallbackHandler.sendEmptyMessage(SCAN_CODE);
	}

	/**
	 * Cloud two moves left by getMoveX and down by getMoveY from its current position. Alpha goes
	 * 0.5→0.8→0 and scale goes 1.3→1→0, so the cloud is gone when the set ends.
	 */
	private AnimatorSet getCloudTwoViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mCloudTwoMoveX = ObjectAnimator.ofFloat(imageView, "translationX", -getMoveX(imageView));
		ObjectAnimator mCloudTwoMoveY = ObjectAnimator.ofFloat(imageView, "translationY", getMoveY(imageView));
		ObjectAnimator mCloudTwoAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.5f, 0.8f, 0.0f);
		ObjectAnimator mCloudTwoScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.3F, 1.0F, 0.0F);
		ObjectAnimator mCloudTwoScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.3F, 1.0F, 0.0F);
		animatorSetFirst.play(mCloudTwoMoveX).with(mCloudTwoMoveY).with(mCloudTwoAlpha).with(mCloudTwoScaleX).with(mCloudTwoScaleY);
		return animatorSetFirst;
	}

	/**
	 * Rear cloud two drifts a fixed 140 dp left and 80 dp down, with no fade or scale, so it stays
	 * visible.
	 */
	private AnimatorSet getCloudBehindTwoViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mCloudBehindTwoMoveX = ObjectAnimator.ofFloat(imageView, "translationX", -dpChangePx(this, 140));
		ObjectAnimator mCloudBehindTwoMoveY = ObjectAnimator.ofFloat(imageView, "translationY", dpChangePx(this, 80));
		animatorSetFirst.play(mCloudBehindTwoMoveX).with(mCloudBehindTwoMoveY);
		return animatorSetFirst;
	}

	/**
	 * Cloud one uses the same fade and shrink as cloud two but moves right and down.
	 */
	private AnimatorSet getCloudOneViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mCloudOneMoveX = ObjectAnimator.ofFloat(imageView, "translationX", getMoveX(imageView));
		ObjectAnimator mCloudOneMoveY = ObjectAnimator.ofFloat(imageView, "translationY", getMoveY(imageView));
		ObjectAnimator mCloudOneAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.5f, 0.8f, 0.0f);
		ObjectAnimator mCloudOneScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.3F, 1.0F, 0.0F);
		ObjectAnimator mCloudOneScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.3F, 1.0F, 0.0F);
		animatorSetFirst.play(mCloudOneMoveX).with(mCloudOneMoveY).with(mCloudOneAlpha).with(mCloudOneScaleX).with(mCloudOneScaleY);
		return animatorSetFirst;
	}

	/**
	 * Rear cloud one moves 251 dp right and 148 dp down. At density 2.0 that is 502 px and 296 px.
	 */
	private AnimatorSet getCloudBehindOneViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetSecond = new AnimatorSet();
		ObjectAnimator mCloudBehindOneMoveX = ObjectAnimator.ofFloat(imageView, "translationX", dpChangePx(this, 251));
		ObjectAnimator mCloudBehindOneMoveY = ObjectAnimator.ofFloat(imageView, "translationY", dpChangePx(this, 148));
		animatorSetSecond.play(mCloudBehindOneMoveX).with(mCloudBehindOneMoveY);
		return animatorSetSecond;
	}

	/**
	 * Rear cloud three moves 120 dp right and 70 dp up, with no fade.
	 */
	private AnimatorSet getCloudBehindThreeViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mCloudBehindThreeMoveX = ObjectAnimator.ofFloat(imageView, "translationX", dpChangePx(this, 120));
		ObjectAnimator mCloudBehindThreeMoveY = ObjectAnimator.ofFloat(imageView, "translationY", -dpChangePx(this, 70));
		animatorSetFirst.play(mCloudBehindThreeMoveX).with(mCloudBehindThreeMoveY);
		return animatorSetFirst;
	}

	/**
	 * Cloud three moves right and up and starts larger, at 1.5. Its scale ends at 0.2 by 0.3
	 * rather than 0, but alpha still reaches 0, so it is invisible at the end.
	 */
	private AnimatorSet getCloudThreeViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mCloudThreeMoveX = ObjectAnimator.ofFloat(imageView, "translationX", getMoveX(imageView));
		ObjectAnimator mCloudThreeMoveY = ObjectAnimator.ofFloat(imageView, "translationY", -getMoveY(imageView));
		ObjectAnimator mCloudThreeAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.5f, 0.8f, 0.0f);
		ObjectAnimator mCloudThreeScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.5F, 1.0F, 0.2F);
		ObjectAnimator mCloudThreeScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.5F, 1.0F, 0.3F);
		animatorSetFirst.play(mCloudThreeMoveX).with(mCloudThreeMoveY).with(mCloudThreeAlpha).with(mCloudThreeScaleX).with(mCloudThreeScaleY);
		return animatorSetFirst;
	}

	/**
	 * Cloud four moves left and up. Its vertical distance comes from getMoveFourCloudY, which
	 * depends on the view's own height.
	 */
	private AnimatorSet getCloudFourViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mCloudFourMoveX = ObjectAnimator.ofFloat(imageView, "translationX", -getMoveX(imageView));
		ObjectAnimator mCloudFourMoveY = ObjectAnimator.ofFloat(imageView, "translationY", -getMoveFourCloudY(imageView));
		ObjectAnimator mCloudFourAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.5f, 0.8f, 0.0f);
		ObjectAnimator mCloudFourScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.3F, 1.0F, 0.0F);
		ObjectAnimator mCloudFourScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.3F, 1.0F, 0.0F);
		animatorSetFirst.play(mCloudFourMoveX).with(mCloudFourMoveY).with(mCloudFourAlpha).with(mCloudFourScaleX).with(mCloudFourScaleY);
		return animatorSetFirst;
	}

	/**
	 * Rear cloud four moves 90 dp left and 60 dp up.
	 */
	private AnimatorSet getCloudBhindFourViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mCloudBehindFourMoveX = ObjectAnimator.ofFloat(imageView, "translationX", -dpChangePx(this, 90));
		ObjectAnimator mCloudBehindFourMoveY = ObjectAnimator.ofFloat(imageView, "translationY", -dpChangePx(this, 60));

		animatorSetFirst.play(mCloudBehindFourMoveX).with(mCloudBehindFourMoveY);
		return animatorSetFirst;
	}

	/**
	 * Pop-in: alpha and both scales run from 0 to 1 together.
	 */
	private AnimatorSet getSuperManViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mSuperManAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);

		ObjectAnimator mSuperManScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0F, 1.0F);
		ObjectAnimator mSuperManScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0F, 1.0F);

		animatorSetFirst.play(mSuperManAlpha).with(mSuperManScaleX).with(mSuperManScaleY);
		return animatorSetFirst;
	}

	/**
	 * The values are raw pixels, not dp, so the 10 px lift looks smaller on denser screens. The
	 * curve ends at 0, which leaves the figure where it started.
	 */
	private ObjectAnimator getSuperManMoveAnimator(ImageView imageView) {
		ObjectAnimator mSuperManMove = ObjectAnimator.ofFloat(imageView, "translationY", 0, -10, 0);
		return mSuperManMove;
	}

	/**
	 * Scale overshoots to 1.3 and settles at 1.0 while alpha rises from 0 to 1.
	 */
	private AnimatorSet getGameInfoViewAnimatorSet(ImageView imageView) {
		AnimatorSet animatorSetFirst = new AnimatorSet();
		ObjectAnimator mSuperManAlpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);

		ObjectAnimator mSuperManScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0F, 1.3f, 1.0f);
		ObjectAnimator mSuperManScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0F, 1.3F, 1.0F);

		animatorSetFirst.play(mSuperManAlpha).with(mSuperManScaleX).with(mSuperManScaleY);
		return animatorSetFirst;
	}

	private void initDate() {
		mDisplay = getWindowManager().getDefaultDisplay();
	}

	/**
	 * Example: a display width of 1080 and a measured width of 200 give (int)(1080 / 1.3) = 830,
	 * plus 100, for 930 px.
	 */
	private int getMoveX(ImageView imageView) {
		int width = mDisplay.getWidth();
		int x = (int) (width / 1.3) + imageView.getMeasuredWidth() / 2;
		return x;
	}

	/**
	 * Example: a height of 1920 gives 960 px, half the display height.
	 */
	private int getMoveY(ImageView imageView) {
		int height = mDisplay.getHeight();
		int y = height / 2;
		return y;
	}

	/**
	 * Example: a height of 1920 and a view height of 150 give 640 − 150 = 490. If the view is
	 * taller than a third of the screen the result is negative, and the caller's negation then
	 * moves the cloud down instead of up.
	 */
	private int getMoveFourCloudY(ImageView imageView) {
		int height = mDisplay.getHeight();
		int y = height / 3 - imageView.getMeasuredHeight();
		return y;
	}

	/**
	 * Multiplies by the display density and truncates. Example: 251 dp at density 2.75 is 690.25,
	 * which becomes 690 px.
	 */
	private int dpChangePx(Context context, float dpValue) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
				.getDisplayMetrics()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message, so a queued scan check or finish cannot fire
		// after the activity is destroyed.
		mCallbackHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClickDispatch(View v) {

	}

	// 闪屏期间屏蔽所有按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming every key, including back, means the activity closes only through the finish
		// calls in the bob listener and the handler.
		return true;
	}
}
