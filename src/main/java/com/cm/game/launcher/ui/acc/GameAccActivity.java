/*
 * Runs the acceleration steps for one game and then launches it. It is started through show, which
 * puts the game bean in the intent. init resets the game and permission state and builds the
 * presenter, which registers itself through setPresenter. setViewsValue then starts acceleration.
 * When a step needs a permission, the presenter calls one of the open*Permission methods.
 * onActivityResult routes each result back to the presenter by request code. When the permission
 * steps finish, onAccComplete opens GameStartActivity, reports the guide status and closes this
 * screen.
 */
package com.cm.game.launcher.ui.acc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cm.base.ui.activity.BaseActivity;
import com.cm.game.launcher.bean.GameAccInfoBean;
import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.db.GameDataCacheImpl;
import com.cm.game.launcher.proxy.GameAssistantProxy;
import com.cm.game.launcher.report.gamemaster_auth_info;
import com.cm.game.launcher.ui.startgame.GameStartActivity;
import com.cm.game.launcher.util.GameManager;
import com.cm.game.launcher.util.GuideManager;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.game.launcher.util.SGameManager;
import com.cm.game.launcher.util.StatusBarCompat;
import com.cm.game.launcher.widget.GuideBigView;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;

public class GameAccActivity extends BaseActivity implements GameAccContract.View {

    /**
     * onActivityResult treats this code as the screenshot permission result, and the same value is
     * written to preferences once that result is handled.
     */
    private static final int SCREENSHOT_AND_FLOAT_WINDOW_PERMISSION_GUIDE_CODE = 102;
    private static final int NOTIFICATION_AND_USAGE_PERMISSION_GUIDE_CODE = 103;
    private final int REQUEST_PERMISSION_FLOAT_WINDOW_CODE = 91;
    private final int REQUEST_PERMISSION_AVOID_DISTURB_CODE = 92;
    /**
     * Static, so the last screenshot result is shared by every instance and outlives this
     * activity.
     */
    private static boolean mScreenShotResult = false;

    private GameAccContract.Presenter mPresenter = null;
    private RelativeLayout mRootView = null;
    private GameAccInfoBean mInfoBean;
    private StatusBarCompat mStatusBarCompat = null;
    /**
     * Set when the float window screen is opened; onAccComplete reads it to choose which status
     * byte to report.
     */
    private boolean mGuideFloat = false;
    private boolean mGuideAvoidDisturb = false;

    @Override
    public int getContentViewRsId() {
        return R.layout.activity_game_acc;
    }

    @Override
    public void init() {
        // Precondition: started through show, which only starts this activity when the bean is
        // non-null; otherwise the next line fails on a null bean.
        mInfoBean = (GameAccInfoBean) getIntent().getSerializableExtra("extra_game_bean");
        GameManager.stopGame();
        GameManager.setStartGamePkgName(mInfoBean.getPkgName());
        SGameManager.getIns().setGameAssitRunning(false);
        // Clears the screenshot flag so only a result received on this screen can set it again.
        PermissionManager.setScreenShotPermission(false);
        // The constructor calls setPresenter(this), which is the only place mPresenter is
        // assigned; startAcc in setViewsValue depends on this.
        new GameAccPresenter(this);
        clearActivityExitAnimation();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.root_view);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setViewsValue() {
        initStatusBar();
        // Runs the acceleration steps on a background thread; results come back through the
        // open*Permission methods and onAccComplete.
        mPresenter.startAcc();
    }

    @Override
    public void onClickDispatch(View v) {

    }

    @Override
    public void openScreenShotPermission() {
        // The proxy is initialised with this activity before the request, so the result arrives in
        // this activity's onActivityResult.
        GameAssistantProxy.getInstance().init(this);
        GameAssistantProxy.getInstance().requestMediaProjectionPermission(this);
    }

    @Override
    public void openFloatWindowPermission() {
        // Recorded before the settings screen opens, so the report reflects that the user was sent
        // there even if permission was refused.
        mGuideFloat = true;
        PermissionManager.openPermissionSDKByFloatWindow(this, REQUEST_PERMISSION_FLOAT_WINDOW_CODE);
    }

    @Override
    public void openAvoidDisturbPermission() {
        mGuideAvoidDisturb = true;
        PermissionManager.openPermissionSDKByAvoidDisturb(this, REQUEST_PERMISSION_AVOID_DISTURB_CODE);
    }

    @Override
    public void onAccComplete() {
        // The next screen is started before finish so the game start flow continues after this one
        // closes.
        GameStartActivity.show(mContext, mInfoBean);
        if (GameManager.isSGame(mInfoBean.getPkgName())) {
            if (SwitchRepository.getInstance().getGameScriptSwitchState()) {
                // Sends 1 if the float window screen was opened during acceleration and 2 if it
                // never was; for example, when permission was already granted, no screen opens and
                // 2 is sent.
                gamemaster_auth_info.reportScreenShotAndloatWindowPermissionStatus(!mGuideFloat ? (byte) 2 : (byte) 1);
            }
        } else {
            if (SwitchRepository.getInstance().getGameNotDisturbSwitchState()) {
                gamemaster_auth_info.reportNotificationAndUsagePermissionStatus(!mGuideAvoidDisturb ? (byte) 2 : (byte) 1);
            }
        }
        finish();
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, so the presenter's permission
        // checks do not keep a reference to this screen.
        return this.getApplicationContext();
    }

    @Override
    public void setPresenter(GameAccContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PERMISSION_FLOAT_WINDOW_CODE:
                mPresenter.onFloatWindowPermissionCallback();
                break;
            case REQUEST_PERMISSION_AVOID_DISTURB_CODE:
                mPresenter.onAvoidDisturbPermissionCallback();
                break;
            case SCREENSHOT_AND_FLOAT_WINDOW_PERMISSION_GUIDE_CODE:
                boolean screenShotResult = GameAssistantProxy.getInstance().onMediaProjectionPermissionResult(
                        requestCode, resultCode, data);
                mScreenShotResult = screenShotResult;
                // The presenter is told only if the permission was granted or no guide view was
                // shown. If it was refused and the guide appears, the waiting step stays pending
                // until the guide callback asks again. Example: refusal, guide shown, user taps,
                // openScreenShotPermission runs again.
                if (screenShotResult || !GuideManager.getIns().showScreenShotPermissionGuideView(this, mOnScreenShotGuideCallback)) {
                    PreferencesUtils.getInstance().putInt("screenshot_and_float_window_permission_group_guide", SCREENSHOT_AND_FLOAT_WINDOW_PERMISSION_GUIDE_CODE);
                    PermissionManager.setScreenShotPermission(screenShotResult);
                    mPresenter.onScreenShotPermissionCallback();
                }
                break;
            default:
                // Any other request code is forwarded to GuideManager unchanged.
                GuideManager.getIns().onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    protected void onPause() {
        // Turns off the transition animation each time the screen pauses, including when a
        // permission screen covers it.
        overridePendingTransition(0,0);
        super.onPause();
    }

    private void initStatusBar() {
        // Builds the status bar helper only once and only after initView found the root view.
        if (mRootView != null && mStatusBarCompat == null) {
            mStatusBarCompat = new StatusBarCompat(this, mRootView);
            StatusBarCompat.setStatusBarColorRes(this, mRootView, R.color.status_bar_color);
        }
    }

    private GuideBigView.OnGuideCallback mOnScreenShotGuideCallback = new GuideBigView.OnGuideCallback() {
        @Override
        public void onCallback() {
            // The guide switch is cleared before the request is repeated.
            GuideSwitchRepository.getIns().setShowGameGuideScreenShotPermission(false);
            openScreenShotPermission();
        }
    };

    /**
     * Does nothing if the context or the bean is null; otherwise the game's package is recorded in
     * the cache before the screen starts.
     */
    public static void show(Context context, GameAccInfoBean infoBean) {
        if (context != null && infoBean != null) {
            GameDataCacheImpl.updateGameInfo(infoBean.getPkgName());
            Intent intent = new Intent(context, GameAccActivity.class);
            intent.putExtra("extra_game_bean", infoBean);
            context.startActivity(intent);
        }

    }
}
