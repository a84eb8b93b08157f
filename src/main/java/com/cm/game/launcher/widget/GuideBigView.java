/*
 * Floating guide overlay that steps through parallel arrays of content texts and button labels,
 * one entry per step. `setContentText` and `setButtonText` load the arrays. `startViewAnim`
 * rewinds to step 0 and chains a fade-in, an icon slide and a content scale-up, each started from
 * the previous animator's end callback. Each tap on the view advances with `next()`; stepping past
 * the last text fades the view out and then calls the registered `OnGuideCallback`. Shown steps
 * and close actions are reported through `gamemaster_guide_info`, and static fields keep the last
 * reported guide type and text for other callers.
 */
package com.cm.game.launcher.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.report.gamemaster_guide_info;
import com.cm.game.launcher.util.AnimUtils;
import com.cm.game.launcher.util.ResourcesUtils;
import com.cm.game.launcher.widget.interfaces.IAnimView;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.util.DeviceUtils;
import com.cmcm.library.util.PreferencesUtils;

/**
 * Android 浮窗 大引导窗
 */

public class GuideBigView extends LinearLayout implements IAnimView{

    /**
     * Last guide type computed by `getCurrentGuideType(int)`, shared across instances;
     * `getFirstGuideType` reads it to decide first-time status for types 7 and 8.
     */
    private static byte mCurrentType = 0;
    /**
     * Last value produced by `getFirstGuideType`: 1 means first showing, 2 means not.
     */
    private static byte mIsFirstGuideStatus = 0;
    private final long GUIDE_ICON_ANIM_DURATION = 300;
    private final long GUIDE_LY_ANIM_DURATION = 150;
    private View mGuideContentLy;
    private TextView mGuideContentTv;
    private ImageView mGuideIconIv;
    private TextView mGuideSubmitBtn;
    private ImageView mGuideSubmitIv;
    private int mContentIndex = 0;
    private String[] mContentTexts = null;
    private String[] mButtonTexts = null;
    private OnGuideCallback mOnGuideCallback = null;
    /**
     * Text of the most recently reported step, readable through `getCurrentGuideText`.
     */
    private static String mCurrentGuideText = "";

    private final int DEFAULT_LINE_COUNT = 1;
    private int mContentLineCount = DEFAULT_LINE_COUNT;

    private View mContentView = null;

    /**
     * Shorter screen side in pixels, used as the content width in landscape.
     */
    private int     VIEW_MAX_WIDTH	=	0;
    private WindowManager mWindowManager = null;

    private final String DRAWABLE = "drawable";

    public GuideBigView(Context context){
        this(context, null);
    }

    public GuideBigView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * Inflation must happen before `initView` looks up children, and `setViewsValue` then hides
     * the icon and content until the entry animation shows them.
     */
    public GuideBigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
        initView();
        initListener();
        setViewsValue();
    }

    @Override
    public void init() {
        mContentView = View.inflate(getContext(), getContentViewRsId(), this);
        setGravity(Gravity.BOTTOM);

        final Rect rect = DeviceUtils.getScreenPx(getContext());

        // Takes the smaller dimension so the value does not depend on orientation; for example,
        // 1920×1080 gives 1080.
        VIEW_MAX_WIDTH = ((rect.width() > rect.height()) ? rect.height() : rect.width());
    }

    @Override
    public void initView() {
        mGuideIconIv = (ImageView) findViewById(R.id.guide_icon_iv);
        mGuideContentLy = findViewById(R.id.guide_content_ly);
        mGuideContentTv = (TextView) findViewById(R.id.guide_content_tv);
        mGuideSubmitBtn = (TextView) findViewById(R.id.guide_submit_btn);
        mGuideSubmitIv = (ImageView) findViewById(R.id.guide_submit_iv);
    }

    @Override
    public int getContentViewRsId() {
        return R.layout.view_float_guide_big;
    }

    @Override
    public void initListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close report uses the step shown at tap time, because `next()` moves the
                // index only afterwards.
                reportGuideTypeInfo((byte) 2, (byte) 3);

                next();
            }
        });
    }

    /**
     * Increments before checking, so with three texts the taps show indices 1 and 2, and the third
     * tap reaches 3, starts the exit and returns false.
     */
    public boolean next(){
        boolean bNext	=	true;
        mContentIndex += 1;

        if(null == mContentTexts || mContentIndex >= mContentTexts.length){
            startExitAnim();

            bNext	=	false;
        }else{
            setNextContentAndButton();
            startGuideContentAnim();
            reportGuideTypeInfo((byte) 1, (byte) 0);
        }

        return bNext;
    }

    private void setNextContentAndButton() {
        mContentLineCount = DEFAULT_LINE_COUNT;
        // Index bounds are checked separately for each array; if `mButtonTexts` is shorter than
        // `mContentTexts`, the button keeps the previous step's label.
        if (null != mContentTexts && mContentTexts.length > mContentIndex) {
            // From API 24 the legacy flag is passed explicitly; older releases use the
            // single-argument `fromHtml`.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mGuideContentTv.setText(Html.fromHtml(mContentTexts[mContentIndex],Html.FROM_HTML_MODE_LEGACY));
            }else {
                mGuideContentTv.setText(Html.fromHtml(mContentTexts[mContentIndex]));
            }
        }

        if (null != mButtonTexts && mButtonTexts.length > mContentIndex) {
            // A label containing "drawable" is treated as an image path and shown in the image
            // view; any other label goes to the text button.
            if(isResImage(mButtonTexts[mContentIndex])){
                mGuideSubmitIv.setVisibility(View.VISIBLE);
                mGuideSubmitBtn.setVisibility(View.GONE);
                mGuideSubmitIv.setImageResource(getDrawableId(getResName(mButtonTexts[mContentIndex])));
            }else{
                mGuideSubmitIv.setVisibility(View.GONE);
                mGuideSubmitBtn.setVisibility(View.VISIBLE);
                mGuideSubmitBtn.setText(mButtonTexts[mContentIndex]);
            }
        }
    }

    @Override
    public void setViewsValue() {
        mGuideContentLy.setVisibility(View.INVISIBLE);
        mGuideIconIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void startViewAnim() {
        // The index is reset and step 0 applied before the fade-in, and step 0 is reported once
        // the view starts showing.
        setVisibility(View.VISIBLE);
        resetLayout();
        mContentIndex = 0;
        setNextContentAndButton();
        startInAnim();
        reportGuideTypeInfo((byte) 1, (byte) 0);
    }

    /**
     * First link of the entry chain; its end callback starts the icon slide, which in turn starts
     * the content scale.
     */
    private void startInAnim() {
        setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha",
                new float[]{0, 1}).setDuration(GUIDE_ICON_ANIM_DURATION);
        animator.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                startGuideIconAnim();
            }
        }));
        animator.start();
    }

    private void startGuideIconAnim() {
        mGuideIconIv.setVisibility(View.VISIBLE);
        // Measuring with `UNSPECIFIED` gives a width before layout, so the icon can start exactly
        // its own width to the left of its resting place.
        mGuideIconIv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGuideIconIv, "translationX",
                new float[]{-mGuideIconIv.getMeasuredWidth(),0}).setDuration(GUIDE_ICON_ANIM_DURATION);
        animator.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                startGuideContentAnim();
            }
        }));
        animator.start();
    }

    private void startGuideContentAnim() {
        mGuideContentLy.setVisibility(View.VISIBLE);

        // With the pivot at the bottom-left, the bubble grows out of the icon corner.
        // `getMeasuredHeight` is 0 if the content has not been measured yet.
        mGuideContentLy.setPivotX(0);
        mGuideContentLy.setPivotY(mGuideContentLy.getMeasuredHeight());
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mGuideContentLy, "scaleX",
                new float[]{0, 1}).setDuration(GUIDE_LY_ANIM_DURATION);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mGuideContentLy, "scaleY",
                new float[]{0, 1}).setDuration(GUIDE_LY_ANIM_DURATION);

        animatorX.setTarget(mGuideContentLy);
        animatorY.setTarget(mGuideContentLy);
        animatorX.start();
        animatorY.start();
    }

    /**
     * Fades the whole view out, then hides the icon and content so the next `startViewAnim` starts
     * from the same invisible state; the callback fires only after the fade ends.
     */
    public void startExitAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1, 0}).setDuration(GUIDE_LY_ANIM_DURATION);
        animator.addListener(AnimUtils.getAnimatorEndListener(new AnimUtils.OnAnimatorEndListener() {
            @Override
            public void onEnd() {
                setVisibility(View.INVISIBLE);
                mGuideIconIv.setVisibility(View.INVISIBLE);
                mGuideContentLy.setVisibility(View.INVISIBLE);
                if(null != mOnGuideCallback) {
                    mOnGuideCallback.onCallback();
                }
            }
        }));
        animator.start();
    }

    public void setOnGuideCallback(OnGuideCallback onGuideCallback){
        this.mOnGuideCallback = onGuideCallback;
    }

    public void setContentText(String text){
        setContentText(new String[]{text});
    }

    public void setButtonText(String text){
        setButtonText(new String[]{text});
    }

    public void setContentText(String[] texts){
        // Null or empty arrays are ignored and keep the previous texts; a new array rewinds to
        // step 0.
        if(null == texts || texts.length == 0) {return ;}
        mContentIndex = 0;
        mContentTexts = texts;
        setNextContentAndButton();
    }

    /**
     * Unlike `setContentText`, this keeps the current index, so the new labels apply from the step
     * being shown.
     */
    public void setButtonText(String[] texts){
        if(null == texts || texts.length == 0) {return ;}
        mButtonTexts = texts;
        setNextContentAndButton();
    }

    private void resetLayout() {
        // Posted to the content view's queue so it runs on its thread; in landscape the width is
        // capped to `VIEW_MAX_WIDTH`, and in portrait it fills the parent.
        if(null != mGuideContentLy)
        mGuideContentLy.post(new Runnable(){

            @Override
            public void run() {
                LayoutParams layoutParams = (LayoutParams)mGuideContentLy.getLayoutParams();
                if(isScreenLandscape()){
                    layoutParams.height	=	ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width	=	VIEW_MAX_WIDTH;
                    mGuideContentLy.setLayoutParams(layoutParams);
                }else{
                    layoutParams.height	=	ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width	=	ViewGroup.LayoutParams.MATCH_PARENT;
                    mGuideContentLy.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void initWindowManager(){
        if(null == mWindowManager
                && SGameApp.getAppContext() != null){
            mWindowManager = (WindowManager) SGameApp.getAppContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * 判断是否是横屏
     */
    protected boolean isScreenLandscape() {
        initWindowManager();
        boolean result = false;
        if(null != mWindowManager && null != mWindowManager.getDefaultDisplay()){
            int mInt = mWindowManager.getDefaultDisplay().getRotation();

            // Rotation values 1 and 3 are `Surface.ROTATION_90` and `ROTATION_270`, meaning
            // landscape.
            if ((mInt == 1) || (mInt == 3)){
                result = true;
            }
        }

        return result;
    }

    public String[] getContentTexts() {
        return mContentTexts;
    }

    public String[] getButtonTexts() {
        return mButtonTexts;
    }

    private boolean isResImage(String strText){
        return (!TextUtils.isEmpty(strText) &&  strText.indexOf(DRAWABLE) != -1);
    }

    private String getResName(String strText){
        // Takes the text between the last "/" and the last "."; for example,
        // "res/drawable/ic_next.png" gives "ic_next".
        return (TextUtils.isEmpty(strText)) ?  "" : strText.substring(strText.lastIndexOf("/") + 1, strText.lastIndexOf("."));
    }

    private int getDrawableId(String strResName){
        // An empty name falls back to the default next-button drawable; otherwise the name is
        // looked up as a drawable resource.
        return (TextUtils.isEmpty(strResName)) ? R.drawable.game_guide_next_def : ResourcesUtils.getDrableId(getContext(), strResName);
    }

    /**
     * @param type 1，展示内容；2，关闭；
     * @param close_btn 1，返回键；2，Home键；3，其他区域
     */
    private void reportGuideTypeInfo(byte type, byte close_btn){
        // No report once the index has moved past the last text, such as after `next()` triggers
        // the exit.
        if(null == mContentTexts || mContentTexts.length < 0
                || mContentIndex >= mContentTexts.length){
            return ;
        }
        gamemaster_guide_info report = new gamemaster_guide_info();
        // The guide type is computed before `getFirstGuideType` runs because that call reads the
        // `mCurrentType` set here.
        report.guideType(getCurrentGuideType(mContentIndex));
        report.isFirst(getFirstGuideType());
        report.guideCopy(mGuideContentTv.getText().toString());
        report.clickArea(close_btn);
        report.op(type);
        report.report();
        // Records the text actually displayed, which may differ from the raw array entry after
        // HTML parsing.
        mCurrentGuideText = mGuideContentTv.getText().toString();
    }

    /**
     * 是否第一次弹出提示。1，是；2，否。
     */
    public static byte getFirstGuideType(){
        // With the novice guide enabled this always returns 1. Otherwise types 7 and 8 return 1
        // only the first time and set a preference flag, so later calls return 2; calling it also
        // writes preferences.
        if(GuideSwitchRepository.getIns().isShowGameGuideNovice()){
            mIsFirstGuideStatus = 0x01;
        }
        else {
            mIsFirstGuideStatus = 0x02;
            if (mCurrentType == 7 && !PreferencesUtils.getInstance().getBoolean("is_first_super_script_guide_in_game", false)) {
                mIsFirstGuideStatus = 0x01;
                PreferencesUtils.getInstance().putBoolean("is_first_super_script_guide_in_game", true);
            }
            if (mCurrentType == 8 && !PreferencesUtils.getInstance().getBoolean("is_first_none_super_script_guide_in_game", false)) {
                mIsFirstGuideStatus = 0x01;
                PreferencesUtils.getInstance().putBoolean("is_first_none_super_script_guide_in_game", true);
            }
        }
        return mIsFirstGuideStatus;
    }

    /**
     * 根据当前引导文案返回引导类型。
     */
    private byte getCurrentGuideType(int currentIndex){
        // Compares the current raw text with string resources and maps it to a type. In novice
        // mode the first and second array entries give 1 and 2; otherwise the tips give 4 to 8.
        // Unmatched text gives 0, and the result is also stored statically.
        byte currentStep= 0;
        Context context = HostHelper.getInstance().getAppContext();
        if(GuideSwitchRepository.getIns().isShowGameGuideNovice()){
            if(null == mContentTexts || mContentTexts.length < 0){
                return currentStep;
            }
            String[] mTitles = getResources().getStringArray(R.array.game_guide_novice_tip);
            if(mTitles != null && mTitles.length > 0){
                if(mContentTexts[currentIndex].equals(mTitles[0])){
                    currentStep = 1;
                }else if(mContentTexts[currentIndex].equals(mTitles[1])){
                    currentStep = 2;
                }
            }
        }else{
            if(mContentTexts[currentIndex].equals(context.getString(R.string.game_guide_assist_tip))){
                currentStep = 4;
            }else if(mContentTexts[currentIndex].equals(context.getString(R.string.game_guide_notification_tip))){
                currentStep = 5;
            }else if(mContentTexts[currentIndex].equals(context.getString(R.string.game_guide_screenshot_tip))){
                currentStep = 6;
            }else if(mContentTexts[currentIndex].equals(context.getString(R.string.game_guide_sgame_first_tip))){
                currentStep = 7;
            }else if(mContentTexts[currentIndex].equals(context.getString(R.string.game_guide_mygame_first_tip))){
                currentStep = 8;
            }
        }

        mCurrentType = currentStep;
        return currentStep;
    }

    public static byte getCurrentGuideType(){
        return mCurrentType;
    }

    public static String getCurrentGuideText(){
        return mCurrentGuideText;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is swallowed without action. Home reports a close with area 2 and is consumed. Keys
        // not handled here go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Only the initial back press reports a close with area 1 and is consumed;
                // auto-repeated presses go to the superclass.
                if (event.getRepeatCount() == 0) {
                    reportGuideTypeInfo((byte) 2, (byte) 1);
                    break;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_HOME:
                reportGuideTypeInfo((byte) 2, (byte) 2);
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public interface OnGuideCallback {

        void onCallback();
    }

}
