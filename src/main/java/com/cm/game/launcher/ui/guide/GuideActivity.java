/*
 * Full-screen guide that shows GuideBigView with content and button texts taken from intent
 * extras. It is started for a result with REQUEST_GUIDE. When the view's guide callback fires, it
 * returns RESULT_OK and closes. The back key advances the guide instead of leaving.
 */
package com.cm.game.launcher.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cm.base.ui.activity.BaseActivity;
import com.cm.game.launcher.widget.GuideBigView;
import com.cm.sgame.acceleration.R;

public class GuideActivity extends BaseActivity {

    public static final int REQUEST_GUIDE = 101;

    private static String EXTRA_CONTENT_TEXTS = "extra_content_texts";
    private static String EXTRA_BUTTON_TEXTS = "extra_button_texts";

    private GuideBigView mGuideView;
    private String[] mContentTexts = null;
    private String[] mButtonTexts = null;

    @Override
    public int getContentViewRsId() {
        return R.layout.activity_guide;
    }

    @Override
    public void init() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Either array is null if the caller left that extra out; it is passed to the view
        // unchanged.
        mContentTexts = getIntent().getStringArrayExtra(EXTRA_CONTENT_TEXTS);
        mButtonTexts = getIntent().getStringArrayExtra(EXTRA_BUTTON_TEXTS);
    }

    @Override
    public void initView() {
        mGuideView = (GuideBigView) findViewById(R.id.guide_view);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setViewsValue() {
        mGuideView.setContentText(mContentTexts);
        mGuideView.setButtonText(mButtonTexts);
        mGuideView.setOnGuideCallback(new GuideBigView.OnGuideCallback() {
            @Override
            public void onCallback() {
                setResult();
            }
        });

        // Posted so the animation starts after the view has been laid out.
        mGuideView.post(new Runnable() {
            @Override
            public void run() {
                mGuideView.startViewAnim();
            }
        });
    }

    @Override
    public void onClickDispatch(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back advances the guide instead of closing it
            mGuideView.next();
            // super is skipped, so the default back handling never runs even though false is
            // returned.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes an Activity because the result must come back through that activity's onActivityResult
     * under request code 101.
     */
    public static void show(Activity context, String[] contentTexts, String[] buttonTexts) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(EXTRA_CONTENT_TEXTS, contentTexts);
        intent.putExtra(EXTRA_BUTTON_TEXTS, buttonTexts);
        context.startActivityForResult(intent, REQUEST_GUIDE);
    }

    /**
     * The intent is empty; only RESULT_OK carries information back to the caller.
     */
    private void setResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
