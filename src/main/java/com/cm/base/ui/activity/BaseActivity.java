package com.cm.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cm.base.ui.view.ITipBaseUI;
import com.cm.base.ui.view.IViewInit;
import com.cm.base.widget.DefaultTipUI;

/**
 * The screen every activity extends: onCreate sets the content view and runs the IViewInit steps
 * in order; clicks go to onClickDispatch; tips, toasts and the loading dialog go to DefaultTipUI.
 */
public abstract class BaseActivity extends Activity implements IViewInit, ITipBaseUI, View.OnClickListener {

    protected Context mContext;
    private DefaultTipUI mTipUI;
    private boolean mClearExitAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTipUI = new DefaultTipUI(this);
        setContentView(getContentViewRsId());
        loadExpandView();
        init();
        initView();
        initListener();
        setViewsValue();
    }

    /**
     * Runs after setContentView and before init(), for views shared by a family of screens.
     */
    protected void loadExpandView() {
    }

    @Override
    public void onClick(View v) {
        onClickDispatch(v);
    }

    public void onClickDispatch(View v) {
    }

    /**
     * The screen closes without an exit animation.
     */
    protected void clearActivityExitAnimation() {
        mClearExitAnimation = true;
    }

    @Override
    public void finish() {
        super.finish();
        if (mClearExitAnimation) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        onTipDestroy();
        super.onDestroy();
    }

    @Override
    public void showToast(String msg, boolean longShow) {
        mTipUI.showToast(msg, longShow);
    }

    @Override
    public void showTipDialog(String title, String msg, TipCallback callback) {
        mTipUI.showTipDialog(title, msg, callback);
    }

    @Override
    public void showLoadingDialog() {
        mTipUI.showLoadingDialog();
    }

    @Override
    public void hideLoadingDialog() {
        mTipUI.hideLoadingDialog();
    }

    @Override
    public void onTipDestroy() {
        mTipUI.onTipDestroy();
    }
}
