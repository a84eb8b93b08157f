/*
 * Runs the main launcher screen: it shows one highlighted game, a grid of the other installed
 * games, and four feature tabs that share one toggle. onCreate may start SplashActivity for a
 * result and then schedules the presenter's game scan. The presenter reports back through
 * showFirstGameAppInfo, showAllGameList and showScanGameNone. While mIsFirstIntoApp is true those
 * results are only buffered, and onActivityResult replays them when the splash returns.
 * mCurrentView records the selected tab, and that decides which SwitchRepository flag the shared
 * toggle reads and writes. Game launches go through startGameByGameInfo, which stores the chosen
 * game so a permission-guide callback can start it later.
 */
package com.cm.game.launcher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cm.base.ui.activity.BaseActivity;
import com.cm.game.launcher.bean.ApkInfoBean;
import com.cm.game.launcher.bean.GameAccInfoBean;
import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.common.CommonConstants;
import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.report.gamemaster_act_srv;
import com.cm.game.launcher.report.gamemaster_auth_info;
import com.cm.game.launcher.report.gamemaster_guide_info;
import com.cm.game.launcher.report.gamemaster_mainpage_click;
import com.cm.game.launcher.ui.acc.GameAccActivity;
import com.cm.game.launcher.ui.view.CustomMainScrollView;
import com.cm.game.launcher.ui.view.GameMasterCommonDialog;
import com.cm.game.launcher.util.GuideManager;
import com.cm.game.launcher.util.NotificationHelper;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.game.launcher.util.StatusBarCompat;
import com.cm.game.launcher.widget.GuideBigView;
import com.cm.game.launcher.widget.GuideHandView;
import com.cm.plugin.gameassistant.util.ImageUtil;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.thread.ThreadPoolManager;
import com.cmcm.library.util.DeviceUtils;
import com.cmcm.library.util.ImageUtils;
import com.cmcm.library.util.PreferencesUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The presenter's scan runs on a ThreadPoolManager thread, so the display callbacks below move
 * their view work onto the UI thread with runOnUiThread.
 */
public class GameLauncherActivity extends BaseActivity implements GameLauncherContract.View {

    /**
     * Assigned only through setPresenter. init() builds a GameLauncherPresenter but keeps no
     * reference to it, and every later mPresenter call depends on that assignment having happened.
     */
    private GameLauncherContract.Presenter mPresenter;

    /**
     * The tab ids 1 to 4 are the values mCurrentView takes. onClickDispatch switches on them to
     * pick which feature flag the shared toggle changes.
     */
    private static final int SUPER_SCRIPT_ITEM_VIEW = 1;
    //加速项
    private static final int ACC_ITEM_VIEW = 2;
    //勿扰
    private static final int NOT_DISTURB_ITEM_VIEW = 3;
    //省电项
    private static final int POWER_SAVING_ITEM_VIEW = 4;
    /**
     * dynamicAddView overwrites this with SUPER_SCRIPT_ITEM_VIEW or ACC_ITEM_VIEW, depending on
     * the current package and the SDK level.
     */
    private int mCurrentView = SUPER_SCRIPT_ITEM_VIEW;

    //悬浮窗权限请求码
    private static final int ACCESSIBILITY_TYPE_ID_APP_INFO = 4;
    //通知栏和应用使用权限请求码
    private static final int ACCESSIBILITY_TYPE_ID_NOTIFICATION = 2;

    private LinearLayout mItemCardLayout;
    private ImageView mScriptView;
    private ImageView mAccView;
    private ImageView mNotDisturbView;
    private ImageView mPowerSavingView;

    /*
     * 第一个 游戏应用变量声明：
     */
    private ApkInfoBean mFirstGameAppInfo = null;
    /**
     * The game shown in the header. The start button and the info square both launch this bean
     * with type 1.
     */
    private GameInfoBean mCurrentGameInfo;
    private LinearLayout mGameInfoLy;
    private TextView mContinuousStartAppCountTv;
    /**
     * Starts empty and changes only when showFirstGameApp receives a non-empty package.
     * dynamicAddView's tab ordering and several click reports read it.
     */
    private String mCurrentPkg = "";

    /*
     * 游戏列表布变量声明：
     */
    private ImageView mAppIconImg;
    private TextView mAppNameTv;

    /**
     * Shown instead of the grid when exactly one game is installed, since that single game already
     * fills the header.
     */
    private LinearLayout mGameListEmptyView;
    private GridView mGridView;

    private RelativeLayout mRootView;
    private StatusBarCompat mStatusBarCompat;

    /**
     * Full-screen placeholder used by showEmptyMainView when the scan finds no games; the scroll
     * view is hidden at the same time.
     */
    private FrameLayout mGameNoneEmptyView;
    private Button mStartGameAccBtn;

    private ImageView mItemNameImg;
    private ImageView mItemWaterMake;
    private TextView mItemContent;

    /*
     * 保存bitmap的view
     */
    private View mBottomLy;
    /**
     * Background image whose height resetBottomBgHeight derives from mBottomLy.
     */
    private View mBottomBgIv;

    private TextView mGameFeedBackBtn;
    private View mMainScrollView;

    private CustomMainScrollView mScrollView;
    private ImageView mTopImageView;
    private View mHeaderView;

    /**
     * Request code for SplashActivity. Its result ends first-run buffering and replays the
     * buffered scan results.
     */
    public static final int START_SPLASH_REQUEST = 1;
    /**
     * Delay in ms before the game scan starts when the splash is launched; it is zero otherwise.
     */
    public static final long SCAN_DELAY_TIME_MILLISEC = 1000;
    /**
     * Delay in ms before showNoviceGuide tries to show the novice guide.
     */
    public static final long SHOW_NOVICE_GUIDE_DELAY = 2000;

    /**
     * Margin in dp subtracted from the bottom layout's height when sizing mBottomBgIv.
     */
    private static final int MARGIN_BOTTOM_DISTANCE = 20;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast, because the current time minus 0 is far above 1000 ms.
     */
    private long mExitTime;

    /**
     * A scanned list of exactly this size holds only the header game, so showMoreGameApp shows the
     * empty hint instead of the grid.
     */
    public static final long INSTALLED_GAME_COUNT_ONE = 1;
    /**
     * Lower bound for the displayed continuous-day count. Values of 0, 1 or below are all shown as
     * 1.
     */
    private static final int DEFAULT_CONTINUOUS_START_COUNT = 1;

    /**
     * Request code for the storage permission. A grant received in onRequestPermissionsResult
     * starts HostHelper's update.
     */
    public static final int WRITE_EXTERNAL_REQUEST_CODE = 0;

    protected GameLauncherListAdapter mAdapter;

    private ToggleButton mItemSwitch;

    /**
     * Message code the noon TimerTask sends to mHandler.
     */
    private static final int NOTIFICATION_MESSAGE_REQUEST_CODE = 101;

    /*
     * 截图和悬浮窗权限引导的请求码
     */
    private static final int SCREENSHOT_AND_FLOAT_WINDOW_PERMISSION_GUIDE_CODE = 102;

    /*
     * 通知栏和应用使用权限引导的请求码
     */
    private static final int NOTIFICATION_AND_USAGE_PERMISSION_GUIDE_CODE = 103;

    /**
     * Kept as fields so onPause can close either dialog if it is still showing.
     */
    private GameMasterCommonDialog mClosePluginDialog;
    private GameMasterCommonDialog mUnInstallDialog;

    /*
     * 记录选中的游戏信息
     */
    private GameInfoBean mStartGameInfo = null;
    private View mStartGameView = null;
    private int mStartGameType = 0;
    //控制Handler用的Timer、TimerTask
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Page code sent as the first field of the back-key report. It is 1 after initView, 2 while
     * the close dialog shows, 4 for the uninstall dialog, 5 after a game starts and 6 while the
     * splash runs.
     */
    private byte mCurrentPage;

    @Override
    public void onClickDispatch(View view) {
        // The shared toggle's meaning depends on the selected tab. Each branch reads the stored
        // flag for that tab and flips it, or starts the permission step it needs first.
        if (view.getId() == R.id.game_launcher_script_item_switch) {
            switch (mCurrentView) {
                case SUPER_SCRIPT_ITEM_VIEW:
                    new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 6, "");
                    boolean isGameScriptSwitchState = SwitchRepository.getInstance().getGameScriptSwitchState();
                    //超脚本开关开启状态
                    if (isGameScriptSwitchState) {
                        new gamemaster_mainpage_click().mainPageClickReport((byte) 2, (byte) 0, "");
                        mCurrentPage = 2;
                        showClosePluginDialog();
                    } else {
                        // If the float-window permission is missing, the flag is not set yet.
                        // onActivityResult with code 4 sets it from the permission state once the
                        // user returns.
                        if (!PermissionManager.isFloatWindowPermissionOpen(mContext)) {
                            PermissionManager.openPermissionSDKByFloatWindow(this, ACCESSIBILITY_TYPE_ID_APP_INFO);
                        } else {
                            SwitchRepository.getInstance().setGameScriptSwitchState(true);
                        }
                    }
                    break;
                case ACC_ITEM_VIEW:
                    new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 7, "");
                    // The acceleration flag just flips, because it needs no permission.
                    boolean isGameAccSwitchState = SwitchRepository.getInstance().getGameAccSwitchState();
                    if (isGameAccSwitchState) {
                        SwitchRepository.getInstance().setGameAccSwitchState(false);
                    } else {
                        SwitchRepository.getInstance().setGameAccSwitchState(true);
                    }
                    break;
                case NOT_DISTURB_ITEM_VIEW:
                    new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 8, "");
                    boolean isGameNotDisturbSwitchState = SwitchRepository.getInstance().getGameNotDisturbSwitchState();
                    // Turning not-disturb off needs nothing. Turning it on may first require the
                    // notification and usage permission.
                    if (isGameNotDisturbSwitchState) {
                        SwitchRepository.getInstance().setGameNotDisturbSwitchState(false);
                    } else {
                        // The guide's callback opens the permission screen with code 2, and guide
                        // code 103 is stored in preferences. The flag is set true straight away
                        // regardless; onActivityResult sets it back to false if the permission is
                        // still off when the user returns.
                        if (!PermissionManager.isAvoidDisturbPermissionOpen(mContext)) {
                            GuideManager.getIns().showNotificationGuideView(this, new GuideBigView.OnGuideCallback() {
                                @Override
                                public void onCallback() {
                                    PermissionManager.openPermissionSDKByAvoidDisturb(GameLauncherActivity.this, ACCESSIBILITY_TYPE_ID_NOTIFICATION);
                                }
                            });
                            PreferencesUtils.getInstance().putInt("notification_and_usage_permission_group_guide", NOTIFICATION_AND_USAGE_PERMISSION_GUIDE_CODE);
                        } else {
                            gamemaster_auth_info.reportNotificationAndUsagePermissionStatus((byte) 2);
                        }
                        SwitchRepository.getInstance().setGameNotDisturbSwitchState(true);
                    }
                    break;
                case POWER_SAVING_ITEM_VIEW:
                    new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 9, "");
                    boolean isGamePowerSavingSwitchState = SwitchRepository.getInstance().getGamePowerSavingSwitchState();
                    // The power-saving flag flips with no permission check.
                    if (isGamePowerSavingSwitchState) {
                        SwitchRepository.getInstance().setGamePowerSavingSwitchState(false);
                    } else {
                        SwitchRepository.getInstance().setGamePowerSavingSwitchState(true);
                    }
                    break;
            }
        } else if (view.getId() == R.id.sgame_feedback_btn) {//反馈按钮
            new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 16, "");
            HostHelper.getInstance().launchFeedbackActivity(GameLauncherActivity.this);
        } else if (view.getId() == R.id.game_launcher_app_img) {
            // When showAssistPermissionGuideView returns false the header game starts at once.
            // Otherwise mAssistPermissionGuideCallback starts the stored game later.
            if (!GuideManager.getIns().showAssistPermissionGuideView(this, mAssistPermissionGuideCallback)) {
                startGameByGameInfo(mCurrentGameInfo, 1, mAppIconImg);
            }
        } else if (view.getId() == R.id.game_launcher_start_game || view.getId() == R.id.game_launcher_app_info_square) {
            startGameByGameInfo(mCurrentGameInfo, 1, mAppIconImg);
            if (view.getId() == R.id.game_launcher_start_game) {
                new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 1, mCurrentPkg);
            } else {
                new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 14, mCurrentPkg);
            }
        }
    }

    /**
     * 动态添加view
     */
    private void dynamicAddView() {
        //获取存放容器
        mItemCardLayout = (LinearLayout) findViewById(R.id.game_launcher_item_card_layout);

        // Fresh ImageViews are created on every call. updateView clears the container first and
        // then calls initListener again, because the tab fields now point at new, listener-less
        // views.
        mScriptView = new ImageView(this);
        mAccView = new ImageView(this);
        mNotDisturbView = new ImageView(this);
        mPowerSavingView = new ImageView(this);


        // The order of the addViewIntoLayout calls sets the left-to-right tab order. For a package
        // isSgame accepts, on Lollipop or newer, the script tab comes first and is selected.
        // Otherwise acceleration comes first and is selected, and the script tab moves to the end.
        boolean isSgame = mPresenter.isSgame(mCurrentPkg);
        if (isSgame && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCurrentView = SUPER_SCRIPT_ITEM_VIEW;
            addViewIntoLayout(mScriptView, R.drawable.game_launcher_game_script_img_press);
            addViewIntoLayout(mAccView, R.drawable.game_launcher_game_acc_img_normal);
            addViewIntoLayout(mNotDisturbView, R.drawable.game_launcher_game_not_disturb_img_normal);
            addViewIntoLayout(mPowerSavingView, R.drawable.game_launcher_super_power_saving_img_normal);
        } else {
            mCurrentView = ACC_ITEM_VIEW;
            addViewIntoLayout(mAccView, R.drawable.game_launcher_game_acc_img_press);
            addViewIntoLayout(mNotDisturbView, R.drawable.game_launcher_game_not_disturb_img_normal);
            addViewIntoLayout(mPowerSavingView, R.drawable.game_launcher_super_power_saving_img_normal);
            addViewIntoLayout(mScriptView, R.drawable.game_launcher_game_script_img_normal);
        }
    }

    /**
     * 把图片添加到容器中
     */
    private void addViewIntoLayout(ImageView imgView, int imgId) {
        // Each tab gets weight 1 and a fixed 44dp square, so the tabs share spare width evenly.
        // For example, 44dp at density 3.0 gives 132 px.
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageResource(imgId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.height = dpChangePx(this, 44);
        params.width = dpChangePx(this, 44);
        imgView.setLayoutParams(params);
        mItemCardLayout.addView(imgView);
    }


    /**
     * dp转px
     */
    private int dpChangePx(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates. For example,
        // 44dp at density 2.75 gives 121.0, which is 121 px, and 44dp at 1.5 gives 66 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()));
    }

    @Override
    public int getContentViewRsId() {
        return R.layout.activity_game_launcher;
    }

    @Override
    public void init() {
        // The presenter keeps the view reference, and mPresenter is filled only through
        // setPresenter.
        new GameLauncherPresenter(this);
        // The adapter is built only once, so setting the grid adapter in initView and the later
        // data swaps all use this same instance.
        if (mAdapter == null) {
            mAdapter = new GameLauncherListAdapter(mContext);
        }
        firstIntoAppReport();
    }

    private boolean mIsFirstIntoApp = false;

    private void firstIntoAppReport() {
        // Defaults to true when the preference is missing. While the value is true, scan results
        // are buffered until the splash returns.
        mIsFirstIntoApp = PreferencesUtils.getInstance().getBoolean("is_first_start_app", true);
        if (mIsFirstIntoApp) {
            // Reports whether this is a first start (1) or a returning start (2).
            new gamemaster_act_srv().isNew((byte) 1).network().report();
        } else {
            new gamemaster_act_srv().isNew((byte) 2).network().report();
        }
    }

    @Override
    public void initView() {
        // Runs while mCurrentPkg is still empty, so the first tab order uses the non-matching
        // layout. updateView rebuilds the tabs once the header game is known.
        dynamicAddView();

        mGameInfoLy = (LinearLayout) findViewById(R.id.game_launcher_app_info_square);
        mMainScrollView = findViewById(R.id.game_launcher_scroll);
        mHeaderView = findViewById(R.id.game_launcher_app_info_layout);

        mItemNameImg = (ImageView) findViewById(R.id.game_launcher_item_name);
        mItemSwitch = (ToggleButton) findViewById(R.id.game_launcher_script_item_switch);
        mItemContent = (TextView) findViewById(R.id.game_launcher_item_description);
        mItemWaterMake = (ImageView) findViewById(R.id.game_launcher_item_watermark);
        mGameFeedBackBtn = (TextView) findViewById(R.id.sgame_feedback_btn);

        mGameNoneEmptyView = (FrameLayout) findViewById(R.id.game_none_empty_view);

        // Same id as mMainScrollView: the same view kept under a typed reference, which
        // showEmptyMainView hides.
        mScrollView = (CustomMainScrollView) findViewById(R.id.game_launcher_scroll);
        mTopImageView = (ImageView) findViewById(R.id.top_image_bg);
        mGameListEmptyView = (LinearLayout) findViewById(R.id.more_game_empty_view);
        mGridView = (GridView) findViewById(R.id.game_launcher_grid_view);
        mGridView.setAdapter(mAdapter);
        mStartGameAccBtn = (Button) findViewById(R.id.game_launcher_start_game);

        mContinuousStartAppCountTv = (TextView) findViewById(R.id.game_launcher_continuous_play_game_count);

        mAppIconImg = (ImageView) findViewById(R.id.game_launcher_app_img);
        mAppNameTv = (TextView) findViewById(R.id.game_launcher_app_name);

        mBottomLy = findViewById(R.id.bottom_ly);
        mBottomBgIv = findViewById(R.id.bottom_bg_iv);

        mRootView = (RelativeLayout) findViewById(R.id.root_view_layout);
        // Page code 1 marks the main page for the back-key report.
        mCurrentPage = 1;

    }

    @Override
    public void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Cells with no bean or an empty package name are ignored. Valid cells start with
                // type 2 and the clicked cell as the animation source.
                if (mAdapter.getItem(position) == null || TextUtils.isEmpty(mAdapter.getItem(position).getAppPkgName())) {
                    return;
                }
                GameInfoBean gameInfo = mAdapter.getItem(position);
                new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 15, gameInfo.getAppPkgName());
                startGameByGameInfo(gameInfo, 2, view);
            }
        });

        mScriptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 2, "");
                mItemSwitch.setVisibility(View.VISIBLE);
                // When the super_script_switch_state_is_not preference is true the toggle is
                // hidden on this tab. Otherwise it shows the stored script state.
                boolean isScriptSwitchState = PreferencesUtils.getInstance().getBoolean("super_script_switch_state_is_not", false);
                if (isScriptSwitchState) {
                    mItemSwitch.setVisibility(View.INVISIBLE);
                } else {
                    mItemSwitch.setChecked(SwitchRepository.getInstance().getGameScriptSwitchState());
                }
                // Every tab listener follows the same steps: set mCurrentView, sync the toggle to
                // that feature's stored flag, highlight its own icon, and swap the title,
                // watermark and description.
                mCurrentView = SUPER_SCRIPT_ITEM_VIEW;
                initItemImgValue(R.drawable.game_launcher_game_script_img_press,
                        R.drawable.game_launcher_game_acc_img_normal,
                        R.drawable.game_launcher_game_not_disturb_img_normal,
                        R.drawable.game_launcher_super_power_saving_img_normal);
                initItemContentValue(R.drawable.game_launcher_game_script_title,
                        R.drawable.game_launcher_game_script_watermark,
                        R.string.game_launcher_script_item_description);
            }
        });

        mAccView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 3, "");
                // The acceleration toggle is always visible, and only the script tab can hide it.
                mCurrentView = ACC_ITEM_VIEW;
                mItemSwitch.setVisibility(View.VISIBLE);
                mItemSwitch.setChecked(SwitchRepository.getInstance().getGameAccSwitchState());
                initItemImgValue(R.drawable.game_launcher_game_script_img_normal,
                        R.drawable.game_launcher_game_acc_img_press,
                        R.drawable.game_launcher_game_not_disturb_img_normal,
                        R.drawable.game_launcher_super_power_saving_img_normal);
                initItemContentValue(R.drawable.game_launcher_game_acc_title,
                        R.drawable.game_launcher_game_acc_watermark,
                        R.string.game_launcher_acc_item_description);
            }
        });

        mNotDisturbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 4, "");
                // Shows the stored not-disturb flag. That flag may have been corrected in
                // onActivityResult after a permission screen.
                mCurrentView = NOT_DISTURB_ITEM_VIEW;
                mItemSwitch.setVisibility(View.VISIBLE);
                mItemSwitch.setChecked(SwitchRepository.getInstance().getGameNotDisturbSwitchState());
                initItemImgValue(R.drawable.game_launcher_game_script_img_normal,
                        R.drawable.game_launcher_game_acc_img_normal,
                        R.drawable.game_launcher_game_not_disturb_img_press,
                        R.drawable.game_launcher_super_power_saving_img_normal);
                initItemContentValue(R.drawable.game_launcher_game_not_disturb_title,
                        R.drawable.game_launcher_game_not_disturb_watermark,
                        R.string.game_launcher_not_disturb_item_description);
            }
        });

        mPowerSavingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new gamemaster_mainpage_click().mainPageClickReport((byte) 1, (byte) 5, "");
                // Shows the stored power-saving flag.
                mCurrentView = POWER_SAVING_ITEM_VIEW;
                mItemSwitch.setVisibility(View.VISIBLE);
                mItemSwitch.setChecked(SwitchRepository.getInstance().getGamePowerSavingSwitchState());
                initItemImgValue(R.drawable.game_launcher_game_script_img_normal,
                        R.drawable.game_launcher_game_acc_img_normal,
                        R.drawable.game_launcher_game_not_disturb_img_normal,
                        R.drawable.game_launcher_super_power_saving_img_press);
                initItemContentValue(R.drawable.game_launcher_super_power_saving_title,
                        R.drawable.game_launcher_super_power_saving_watermark,
                        R.string.game_launcher_power_saving_item_description);
            }
        });

        // These four views use the activity itself as their listener, and their ids are the ones
        // onClickDispatch branches on.
        mGameFeedBackBtn.setOnClickListener(this);
        mItemSwitch.setOnClickListener(this);
        mStartGameAccBtn.setOnClickListener(this);
        mGameInfoLy.setOnClickListener(this);
    }

    /**
     * Runs after the assist-permission guide, starting whatever game startGameByGameInfo stored
     * last.
     */
    private GuideBigView.OnGuideCallback mAssistPermissionGuideCallback = new GuideBigView.OnGuideCallback() {
        @Override
        public void onCallback() {
            mPresenter.startGame(mContext, mStartGameInfo, mStartGameType, mStartGameView);
        }
    };

    /**
     * Null beans are ignored. For one hard-coded package the assist-permission guide comes first.
     * For other packages the notification guide comes first, but only while not-disturb is on. In
     * both cases the game starts immediately when the guide call returns false, and from the
     * stored fields in the callback otherwise.
     */
    private void startGameByGameInfo(GameInfoBean gameInfoBean, int type, View imageView) {
        if (gameInfoBean != null) {
            mStartGameInfo = gameInfoBean;
            mStartGameView = imageView;
            mStartGameType = type;
            if ("com.tencent.tmgp.sgame".equals(gameInfoBean.getAppPkgName())) {
                if (!GuideManager.getIns().showAssistPermissionGuideView(this, mAssistPermissionGuideCallback)) {
                    mPresenter.startGame(mContext, mStartGameInfo, mStartGameType, mStartGameView);
                }
            } else {
                if (SwitchRepository.getInstance().getGameNotDisturbSwitchState()) {
                    if (!GuideManager.getIns().showNotificationGuideView(this, mNotDisturbPermissionGuideCallback)) {
                        mPresenter.startGame(mContext, mStartGameInfo, mStartGameType, mStartGameView);
                    }
                } else {
                    mPresenter.startGame(mContext, mStartGameInfo, mStartGameType, mStartGameView);
                }
            }
        }
    }

    /**
     * Not-disturb counterpart of mAssistPermissionGuideCallback. It also reads the stored game,
     * type and view.
     */
    private GuideBigView.OnGuideCallback mNotDisturbPermissionGuideCallback = new GuideBigView.OnGuideCallback() {
        @Override
        public void onCallback() {
            mPresenter.startGame(mContext, mStartGameInfo, mStartGameType, mStartGameView);
        }
    };

    /**
     * Swaps the detail card's title image, watermark image and description text to the given
     * resources.
     */
    private void initItemContentValue(int item_name, int item_watermark, int content) {
        mItemNameImg.setBackgroundResource(item_name);
        mItemWaterMake.setBackgroundResource(item_watermark);
        mItemContent.setText(getResources().getString(content));
    }

    /**
     * Takes one drawable per tab in fixed order (script, acceleration, not-disturb, power saving),
     * so callers pass the press image for the selected tab and normal images for the rest.
     */
    private void initItemImgValue(int scriptResource, int accResource, int notDistrubResource, int powerSavingResource) {
        mScriptView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mScriptView.setImageResource(scriptResource);

        mAccView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAccView.setImageResource(accResource);

        mNotDisturbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mNotDisturbView.setImageResource(notDistrubResource);

        mPowerSavingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPowerSavingView.setImageResource(powerSavingResource);
    }

    @Override
    public void setViewsValue() {
        // Fills the card for the initial tab, sizes the bottom background and asks the presenter
        // for the header game. Upgrade checking is skipped while is_first_start_app is still true.
        setTabViewContent();
        resetBottomBgHeight();
        mPresenter.loadGameInfoBean();

        GuideManager.getIns().getGuideFloatViewHandler().init();

        boolean isFirstStartApp = PreferencesUtils.getInstance().getBoolean("is_first_start_app", true);
        if (!isFirstStartApp) {
            //检查升级
            HostHelper.getInstance().checkUpgrade(this);
        }
    }

    private void showNoviceGuide() {
        // The guide appears only while GuideSwitchRepository allows it, and it waits
        // SHOW_NOVICE_GUIDE_DELAY so the rebuilt layout has settled.
        if (GuideSwitchRepository.getIns().isShowGameGuideNovice()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideManager.getIns().showNoviceGuideView(GameLauncherActivity.this, new GuideBigView.OnGuideCallback() {
                        @Override
                        public void onCallback() {
                            // The hand pointer is drawn only while the start button is still near
                            // the top. With a 600 px header the limit is 300, so a scrollY of 120
                            // shows the hand and 400 skips it.
                            int scrollMax = mHeaderView.getHeight() / 2;
                            if (mMainScrollView.getScrollY() < scrollMax) {
                                GuideHandView.show(mContext, mStartGameAccBtn);

                                new gamemaster_guide_info().guideType((byte) 3).isFirst((byte) 1).op((byte) 1).report();
                            }
                            // Cleared whether or not the hand appeared, so the novice guide runs
                            // at most once.
                            GuideSwitchRepository.getIns().setShowGameGuideNovice(false);
                        }
                    });
                }
            }, SHOW_NOVICE_GUIDE_DELAY);
        }
    }

    private void setTabViewContent() {
        // Only the script and acceleration tabs are handled. Before each call dynamicAddView has
        // set mCurrentView to one of those two.
        switch (mCurrentView) {
            case SUPER_SCRIPT_ITEM_VIEW:
                mItemSwitch.setChecked(SwitchRepository.getInstance().getGameScriptSwitchState());
                initItemContentValue(R.drawable.game_launcher_game_script_title,
                        R.drawable.game_launcher_game_script_watermark,
                        R.string.game_launcher_script_item_description);
                break;
            case ACC_ITEM_VIEW:
                mItemSwitch.setChecked(SwitchRepository.getInstance().getGameAccSwitchState());
                // Same result as initItemContentValue with the acceleration resources.
                mItemNameImg.setBackgroundResource(R.drawable.game_launcher_game_acc_title);
                mItemWaterMake.setBackgroundResource(R.drawable.game_launcher_game_acc_watermark);
                mItemContent.setText(getResources().getString(R.string.game_launcher_acc_item_description));
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(GameLauncherContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showFirstGameAppInfo(GameInfoBean gameInfoBean) {
        // Null results are dropped. During the first run the bean is only buffered for
        // onActivityResult; otherwise the header is shown now.
        if (gameInfoBean != null) {
            mCurrentGameInfo = gameInfoBean;
            if (mIsFirstIntoApp) {
                mMainGameInfo = gameInfoBean;
            } else {
                showMainFirstGameApp(gameInfoBean);
            }
        }
    }

    private void showMainFirstGameApp(final GameInfoBean gameInfoBean) {
        if (gameInfoBean != null) {
            // Order matters here. showFirstGameApp sets mCurrentPkg, then the presenter updates
            // tab switch state for that package, then updateView rebuilds the tabs using it, and
            // setTabViewContent syncs the toggle last.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFirstGameApp(gameInfoBean);
                    mPresenter.setTabSwitchState(mCurrentPkg);

                    updateView();
                    setTabViewContent();
                    // Tells the presenter the first-run phase is over.
                    mPresenter.setFirstIntoAppInfo(false);
                    mIsDataLoadComplete = true;
                }
            });
        }
    }

    private void updateView() {
        // A null container means initView has not run yet, and then nothing is rebuilt.
        if (mItemCardLayout != null) {
            mItemCardLayout.removeAllViews();
            dynamicAddView();
            // Re-registers every listener, including the grid and the four activity-handled views,
            // not only the new tabs.
            initListener();

            setViewVisible();

            //当显示主页面的时候可能还没有进行第一次引导，这时要检查并显示新手引导
            showNoviceGuide();
        }
    }

    private void showFirstGameApp(GameInfoBean gameInfoBean) {
        if (gameInfoBean != null) {
            String pkg = gameInfoBean.getAppPkgName();
            // Empty package or name and a null icon leave the previous header values in place.
            if (!TextUtils.isEmpty(pkg)) {
                mCurrentPkg = pkg;
            }
            Drawable drawable = gameInfoBean.getAppIcon();
            if (drawable != null) {
                mAppIconImg.setImageDrawable(drawable);
            }

            String appName = gameInfoBean.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                mAppNameTv.setText(appName);
            }

            int continuousStartAppCount = gameInfoBean.getContinueDay();
            // For example, 0 or -3 is shown as 1, and 5 is shown as 5. The number is inserted into
            // the format string as text.
            if (continuousStartAppCount <= DEFAULT_CONTINUOUS_START_COUNT) {//当返回数据 0、1、负数时
                continuousStartAppCount = DEFAULT_CONTINUOUS_START_COUNT;
            }

            String continuousStartAppCounts = String.format(getResources().getString(R.string.game_launcher_usually_play_game_count), "" + continuousStartAppCount);
            mContinuousStartAppCountTv.setText(continuousStartAppCounts);

        }
    }

    @Override
    public void showScanGameFailure() {

    }

    /**
     * First-run buffers filled by showFirstGameAppInfo and showAllGameList. onActivityResult
     * replays them, and if both are null it shows the empty screen.
     */
    private GameInfoBean mMainGameInfo = null;
    private List<GameInfoBean> mGameInfoBeanList = null;

    @Override
    public void showScanGameNone() {
        // During the first run nothing is shown. onActivityResult shows the empty view later if
        // neither buffer was filled.
        if (!mIsFirstIntoApp) {
            showEmptyMainView();
        }

    }

    private void showEmptyMainView() {
        // Ends the presenter's first-run phase before the UI work is posted, then hides the scroll
        // content, stretches the top background to full height and shows the placeholder.
        mPresenter.setFirstIntoAppInfo(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mScrollView.setVisibility(View.GONE);
                resetTopBgHeight();
                mGameNoneEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showAllGameList(final List<GameInfoBean> dataList) {
        if (dataList != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is buffered on the UI thread, which is the same thread that reads
                    // it in onActivityResult.
                    if (mIsFirstIntoApp) {
                        mGameInfoBeanList = dataList;
                    } else {
                        showMoreGameApp(dataList);
                    }
                }
            });
        }
    }

    private void showMoreGameApp(final List<GameInfoBean> dataList) {
        // The first entry is the header game. A one-item list therefore leaves nothing for the
        // grid, and the empty hint is shown.
        if (dataList != null && dataList.size() == INSTALLED_GAME_COUNT_ONE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameNoneEmptyView.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    mGameListEmptyView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (mAdapter != null) {
                // Removes the header game from the passed list itself. For example, four scanned
                // games leave three grid cells.
                dataList.remove(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGameNoneEmptyView.setVisibility(View.GONE);
                        mGameListEmptyView.setVisibility(View.GONE);
                        // The adapter's contents are replaced, and then the bottom background is
                        // resized and a screenshot taken because the grid height may have changed.
                        mAdapter.clearDataNotNotify();
                        mAdapter.addDataToTop(dataList);
                        //数据变化后重新设置底部背景高度
                        resetBottomBgHeight();
                        //UI显示完成，此时可以开始截图了
                        saveBottomLyBitmap();
                    }
                });
            }
        }
    }

    @Override
    public void showStartGame(String packageName, int type, View view) {
        // Type 1 animates from the header icon. Type 2 animates from the game_icon view inside the
        // clicked grid cell.
        if (type == 1) {
            GameAccActivity.show(mContext, createGameAccInfoBean(packageName, mAppIconImg));
        } else if (type == 2) {
            GameAccActivity.show(mContext, createGameAccInfoBean(packageName, type, view.findViewById(R.id.game_icon)));
        }

        mCurrentPage = 5;
        new gamemaster_mainpage_click().mainPageClickReport((byte) 5, (byte) 0, "");
    }

    @Override
    public void showUnInsatllDialog(String appName, GameLauncherContract.View gameLauncherActivity) {
        mCurrentPage = 4;
        new gamemaster_mainpage_click().mainPageClickReport((byte) 4, (byte) 0, "");
        // The message is built as prefix + app name + suffix. There is only a positive button, and
        // it refreshes the game list.
        mUnInstallDialog = new GameMasterCommonDialog(this, getString(R.string.game_unable_start_prefix) + appName + getString(R.string.game_unable_start_suffix), null,
                getString(R.string.i_know), null).setOnDiaLogListener(new GameMasterCommonDialog.OnDialogListener() {

            @Override
            public void dialogPositiveListener(View view, DialogInterface dialog, int position) {
                mPresenter.updateGameList();
                new gamemaster_mainpage_click().mainPageClickReport((byte) 4, (byte) 13, "");
            }

            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int position) {
                new gamemaster_mainpage_click().mainPageClickReport((byte) 4, (byte) 12, "");
            }
        });
        mUnInstallDialog.showDialog();
    }

    @Override
    public void showClosePluginDialog() {
        mClosePluginDialog = new GameMasterCommonDialog(this, getString(R.string.game_master_plugin_close_message), null, getString(R.string.continue_use), getString(R.string.cruel_refused))
                .setOnDiaLogListener(new GameMasterCommonDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener(View view, DialogInterface dialog, int position) {
                        // Keeps the feature on: the toggle is checked again, and the stored flag
                        // was never cleared.
                        mItemSwitch.setChecked(true);
                        new gamemaster_mainpage_click().mainPageClickReport((byte) 2, (byte) 13, "");
                    }

                    @Override
                    public void dialogNegativeListener(View view, DialogInterface dialog, int position) {
                        new gamemaster_mainpage_click().mainPageClickReport((byte) 2, (byte) 12, "");
                        // The only path in the shown code that turns the script feature off.
                        SwitchRepository.getInstance().setGameScriptSwitchState(false);
                    }
                });
        mClosePluginDialog.showDialog();
        mClosePluginDialog.controlSwitch(mItemSwitch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case START_SPLASH_REQUEST:
                // Ends buffering and replays the results. For example, a buffered list of three
                // and a buffered header game give a filled header and a grid of two.
                mIsFirstIntoApp = false;
                if (mGameInfoBeanList != null && mGameInfoBeanList.size() > 0) {
                    showMoreGameApp(mGameInfoBeanList);
                }
                if (mMainGameInfo != null) {
                    showMainFirstGameApp(mMainGameInfo);
                }
                if (mMainGameInfo == null && mGameInfoBeanList == null) {
                    showEmptyMainView();
                }
                break;
            case ACCESSIBILITY_TYPE_ID_NOTIFICATION: //通知栏和应用使用权限
                // The switch follows the permission state re-read from PermissionManager, not
                // resultCode. This undoes the early true set in onClickDispatch if the user did
                // not grant the permission.
                boolean isNotDistrubPermissionState = PermissionManager.isAvoidDisturbPermissionOpen(mContext);
                if (!isNotDistrubPermissionState) {
                    SwitchRepository.getInstance().setGameNotDisturbSwitchState(false);
                    mItemSwitch.setChecked(false);
                } else {
                    SwitchRepository.getInstance().setGameNotDisturbSwitchState(true);
                    mItemSwitch.setChecked(true);
                }
                gamemaster_auth_info.reportNotificationAndUsagePermissionStatus((byte) 1);
                break;
            case ACCESSIBILITY_TYPE_ID_APP_INFO: //悬浮窗权限
                // Same pattern for the float-window permission and the script flag.
                boolean isAppInfoPermissionState = PermissionManager.isFloatWindowPermissionOpen(mContext);
                if (!isAppInfoPermissionState) {
                    SwitchRepository.getInstance().setGameScriptSwitchState(false);
                    mItemSwitch.setChecked(false);
                } else {
                    SwitchRepository.getInstance().setGameScriptSwitchState(true);
                    mItemSwitch.setChecked(true);
                }
                break;
            default:
                // Codes not handled here go to GuideManager, so new request codes must not collide
                // with the cases above.
                GuideManager.getIns().onActivityResult(requestCode, resultCode);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadGameList(long delayTime) {
        // Runs loadGameApkList on a pool thread after delayTime. The delay is 0 when no splash is
        // shown.
        ThreadPoolManager.delayExecute(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadGameApkList();
            }
        }, delayTime);
    }

    private void startSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivityForResult(intent, START_SPLASH_REQUEST);
    }

    private void resetBottomBgHeight() {
        // Posted so mBottomLy has been measured. For example, an 800 px layout with 20dp at
        // density 2 (40 px) gives a 760 px background.
        mBottomLy.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams param = mBottomBgIv.getLayoutParams();
                param.height = mBottomLy.getHeight() - (int) DeviceUtils.dip2px(mContext, MARGIN_BOTTOM_DISTANCE);
                mBottomBgIv.setLayoutParams(param);
            }
        });
    }

    private void resetTopBgHeight() {
        // Posted so it applies after layout. It stretches the top image to fill its parent for the
        // empty screen.
        mTopImageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams param = mTopImageView.getLayoutParams();
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mTopImageView.setLayoutParams(param);
            }
        });
    }

    private GameAccInfoBean createGameAccInfoBean(String pkg, View view) {
        // Header launches always use animation type 1.
        return createGameAccInfoBean(pkg, 1, view);
    }

    private GameAccInfoBean createGameAccInfoBean(String pkg, int type, View view) {
        // A null source view yields a null bean, which is passed to GameAccActivity.show as it is.
        if (view == null) {
            return null;
        }
        // Gathers the view's on-screen location, the header's day-count text and a captured bitmap
        // of the view as bytes.
        int[] hintLocation = DeviceUtils.getViewLocation(this, view);
        String desc = mContinuousStartAppCountTv.getText().toString();
        GameAccInfoBean bean = new GameAccInfoBean()
                .setGameDescText(desc)
                .setAnimType(type)
                .setViewRect(hintLocation)
                .setGameIconBitmapBytes(ImageUtils.getBytesByBitmap(DeviceUtils.getShotScreenByView(view)))
                .setPkgName(pkg);
        return bean;
    }

    private boolean mIsDataLoadComplete = false;

    private void saveBottomLyBitmap() {
        // The 500 ms delay gives the grid time to draw after addDataToTop. The capture runs on
        // the UI thread and the file is written off it. The bitmap is recycled right after saving
        // because it is not used again.
        mBottomLy.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = DeviceUtils.getShotScreenByView(mBottomLy);
                // When the capture returns null, no file is written.
                if (bitmap != null) {
                    ThreadPoolManager.delayExecute(new Runnable() {
                        @Override
                        public void run() {
                            ImageUtil.saveBitmap(bitmap, CommonConstants.GAME_LAUNCHER_BOTTOM_SCREENSHOT_FILE_PATH);
                            bitmap.recycle();
                        }
                    }, 0);
                }
            }
        }, 500);

    }

    private void setViewVisible() {
        mMainScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initStatusBar does nothing unless mRootView is already set.
        super.onCreate(savedInstanceState);

        initStatusBar();

        long delayTime = 0;
        // With a splash, the page code becomes 6 and the scan waits SCAN_DELAY_TIME_MILLISEC.
        if (mPresenter.isNeedToStartSplash()) {
            new gamemaster_mainpage_click().mainPageClickReport((byte) 6, (byte) 0, "");
            startSplash();
            mCurrentPage = 6;
            delayTime = SCAN_DELAY_TIME_MILLISEC;
        }
        loadGameList(delayTime);

        initNotificationTimerTask();
    }

    private void initStatusBar() {
        //设置状态栏颜色
        if (mRootView != null && mStatusBarCompat == null) {
            mStatusBarCompat = new StatusBarCompat(this, mRootView);
            StatusBarCompat.setStatusBarColorRes(this, mRootView, R.color.status_bar_color);
        }
    }

    private void initNotificationTimerTask() {
        // The target is 12:00:00 today in Locale.CHINA, with milliseconds carried over from now.
        // If noon has already passed, java.util.Timer runs the past-dated task right away.
        if (NotificationHelper.getInstance().isNextNoonNotificationAllowed()) {
            //设置触发时间
            final Calendar calendar = Calendar.getInstance(Locale.CHINA);
            //创建一个TimerTask，实现Runable
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so it only sends a message, and
                    // mHandler does the work.
                    mHandler.sendEmptyMessage(NOTIFICATION_MESSAGE_REQUEST_CODE);
                }
            };
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 12, 0, 0);
            Date date = calendar.getTime();
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, date);
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NOTIFICATION_MESSAGE_REQUEST_CODE:
                    // Shows notification type 2, stops the timer and records one noon notification
                    // in preferences.
                    NotificationHelper.getInstance().showNotification(mContext, 2);
                    destroyNotificationTimerTask();
                    //标记noon notification 的次数
                    PreferencesUtils.getInstance().putInt("next_noon_notification_count", 1);
                    break;

            }
        }
    };

    public void destroyNotificationTimerTask() {
        // Both fields are cancelled and cleared, so later calls do nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is consumed. The first back event (repeat count 0) is reported with mCurrentPage
        // and handled by exit(), and held-key repeats go to the default handling.
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                result = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    new gamemaster_mainpage_click().mainPageClickReport(mCurrentPage, (byte) 10, "");
                    exit();
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void exit() {
        // Two presses within 1000 ms are needed. A press at t=10000 with mExitTime 0 shows the
        // toast; a press at 10600 finishes the activity; a press at 11500 shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > (1000)) {
            showToast(getString(R.string.exit_tips), true);
            mExitTime = System.currentTimeMillis();
        } else {
            boolean isFirstExit = NotificationHelper.getInstance().isFirstExit();
            if (isFirstExit) {
                // Stores the day number since the epoch; for example 172,800,000 ms gives 2. The
                // exit notification then replaces the pending noon one.
                long firstExitGameMasterTime = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
                PreferencesUtils.getInstance().putLong("first_exit_game_master_time", firstExitGameMasterTime);
                NotificationHelper.getInstance().showNotification(this, 1);
                destroyNotificationTimerTask();
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean isGameScriptSwitchState = SwitchRepository.getInstance().getGameScriptSwitchState();
        // The close dialog is dismissed only while the script flag is still on, and the toggle is
        // set back to checked to match.
        if (mClosePluginDialog != null && mClosePluginDialog.isShowing()) {
            if (isGameScriptSwitchState) {
                mClosePluginDialog.closeDialog();
                mItemSwitch.setChecked(true);
            }
        }
        // A dismissed uninstall dialog triggers the same list refresh as its button.
        if (mUnInstallDialog != null && mUnInstallDialog.isShowing()) {
            mUnInstallDialog.closeDialog();
            mPresenter.updateGameList();
        }
        HostHelper.getInstance().closeUpgradeDialog(); //关闭升级弹出框
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled, and the update starts only when the first result is
        // a grant.
        switch (requestCode) {
            case GameLauncherActivity.WRITE_EXTERNAL_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    HostHelper.getInstance().startUpdate();
                }
                break;
        }
    }

    private void reportGuideTypeInfo(byte op, byte clickArea) {
        // Reads the current guide type, the first-guide flag and the guide text from GuideBigView,
        // adds the given click area and operation, and sends the report.
        new gamemaster_guide_info().guideType(GuideBigView.getCurrentGuideType())
                .isFirst(GuideBigView.getFirstGuideType())
                .guideCopy(GuideBigView.getCurrentGuideText())
                .clickArea(clickArea)
                .op(op)
                .report();
    }
}
