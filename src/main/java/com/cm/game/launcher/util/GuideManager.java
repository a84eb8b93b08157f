/*
 * A lazily created singleton owns one GuideFloatViewHandler, which the constructor builds on the
 * application context and nothing replaces. Each show method checks its own switches or
 * permissions, sets content and button text through the handler's chained setters, and shows a
 * large or small guide view with the caller's callback. It returns whether anything was shown, so
 * a caller can move on to another guide when false comes back. onKey, onActivityResult and
 * hideGuideView forward input and results to the same handler.
 */
package com.cm.game.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.widget.GuideBigView;
import com.cm.game.launcher.widget.floatwindow.GuideFloatViewHandler;
import com.cm.sgame.acceleration.R;

import java.util.Random;

/**
 * 新手引导管理器
 *
 * 本类提供功能如下：
 * 显示加速引导、权限引导以及新手引导界面
 */

public class GuideManager {

    //定义显示大辅助界面view
    private GuideFloatViewHandler mGuideFloatViewHandler;

    //创建单例对象
    private static class HOLDER {
        /**
         * The holder class is loaded on the first getIns call, so the instance and its handler are
         * created then, once, with no explicit locking.
         */
        static final GuideManager INS = new GuideManager();
    }

    private GuideManager() {
        initGuideHandler();
    }

    public static GuideManager getIns() {
        return HOLDER.INS;
    }

    private void initGuideHandler() {
        if (mGuideFloatViewHandler == null) {
            mGuideFloatViewHandler = new GuideFloatViewHandler(SGameApp.getAppContext());
        }
    }


    public void showGuideBigView(GuideBigView.OnGuideCallback callback) {
        if (mGuideFloatViewHandler != null) {
            mGuideFloatViewHandler.showGuideBigView(callback);
        }
    }

    public void showGuideSmallView(GuideBigView.OnGuideCallback callback) {
        if (mGuideFloatViewHandler != null) {
            mGuideFloatViewHandler.showGuideSmallView(callback);
        }
    }

    public boolean onKey(KeyEvent event, int keyCode) {

        // Returns false only for a back-key press while the handler reports another large guide
        // view to come; every other event, including the back-key release, returns true.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mGuideFloatViewHandler.hasNextGuideBigView()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回 GuideFloatViewHandler
     */
    public GuideFloatViewHandler getGuideFloatViewHandler() {
        return mGuideFloatViewHandler;
    }

    /**
     * 显示智能辅助权限配置引导界面
     * @param activity
     * @param callback
     */
    public boolean showAssistPermissionGuideView(Activity activity, GuideBigView.OnGuideCallback callback) {

        // Shown only on API 21 or later, when the float-window permission is still off and both
        // the guide switch and the game-script switch are on; the conditions run left to right and
        // stop at the first false.
        boolean isShow = false;

        //首先判断当前系统以及智能辅助权限开关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !PermissionManager.isFloatWindowPermissionOpen(activity) && GuideSwitchRepository.getIns().isShowGameGuideAssistPermission() && SwitchRepository.getInstance().getGameScriptSwitchState()) {
            mGuideFloatViewHandler.setActivity(activity)
                    .setGuideBigViewContentText(activity.getString(R.string.game_guide_assist_tip))
                    .setGuideBigViewButtonText(activity.getString(R.string.game_guide_auth))
                    .showGuideBigView(callback);
            isShow = true;
        }

        return isShow;
    }

    /**
     * 显示是否开启了，通知权限，如果没有开启，则引导用户开启
     * @param activity
     * @param callback
     */
    public boolean showNotificationGuideView(Activity activity, GuideBigView.OnGuideCallback callback) {

        boolean isShow = false;

        // Needs its guide switch on and the do-not-disturb pair (usage access plus notification)
        // not both granted, so missing either permission shows the guide.
        if (GuideSwitchRepository.getIns().isShowGameGuideNotificationPermission() && !PermissionManager.isAvoidDisturbPermissionOpen(activity)) {
            mGuideFloatViewHandler.setActivity(activity)
                    .setGuideBigViewContentText(activity.getString(R.string.game_guide_notification_tip))
                    .setGuideBigViewButtonText(activity.getString(R.string.game_guide_auth))
                    .showGuideBigView(callback);

            isShow = true;
        }

        return isShow;
    }


    public boolean showSGameFirstGuideView(Context context, GuideBigView.OnGuideCallback callback) {

        boolean isShow = false;

        // Unlike the permission and novice guides, this one and the my-game guide never call
        // setActivity on the handler.
        if (!GuideSwitchRepository.getIns().isShowGameGuideSgameFirst()) {
            return isShow;
        } else {
            mGuideFloatViewHandler.setGuideBigViewContentText(context.getString(R.string.game_guide_sgame_first_tip))
                    .setGuideBigViewButtonText(context.getString(R.string.game_guide_submit))
                    .showGuideBigView(callback);

            isShow = true;
        }

        return isShow;
    }


    public boolean showMyGameFirstGuideView(Context context, GuideBigView.OnGuideCallback callback) {

        boolean isShow = false;

        if (!GuideSwitchRepository.getIns().isShowGameGuideMyGameFirst()) {
            return isShow;
        } else {
            mGuideFloatViewHandler.setGuideBigViewContentText(context.getString(R.string.game_guide_mygame_first_tip))
                    .setGuideBigViewButtonText(context.getString(R.string.game_guide_submit))
                    .showGuideBigView(callback);

            isShow = true;
        }

        return isShow;
    }

    /**
     * 显示加速游戏引导界面
     *
     * @param callback
     */
    public boolean showGameGuideView(Context context, GuideBigView.OnGuideCallback callback) {

        boolean isShow = false;

        // Unlike the other guides, this checks no GuideSwitchRepository flag, only the
        // acceleration switch.
        if (SwitchRepository.getInstance().getGameAccSwitchState()) {

            // value is 10 to 15 inclusive and is drawn fresh on each call: for 12 the format
            // arguments become "1.2G" and "15%", so the figures range from 1.0G/13% up to
            // 1.5G/18%.
            final int value = new Random().nextInt(6) + 10;
            String string = context.getString(R.string.game_guide_game_tip);
            string = String.format(string, (value / 10f) + "G", (value + 3) + "%");

            // The only guide shown in the small view.
            mGuideFloatViewHandler.setGuideSmallViewContentText(string)
                    .showGuideSmallView(callback);

            isShow = true;
        }


        return isShow;
    }

    /**
     * 显示截屏权限设置引导界面
     * @param activity
     * @param callback
     */
    public boolean showScreenShotPermissionGuideView(Activity activity, GuideBigView.OnGuideCallback callback) {

        boolean isShow = false;

        // Uses the reset button text rather than the authorize text of the other permission
        // guides.
        if (!GuideSwitchRepository.getIns().isShowGameGuideScreenshotPermission()) {
            return isShow;
        } else {
            mGuideFloatViewHandler.setActivity(activity)
                    .setGuideBigViewContentText(activity.getString(R.string.game_guide_screenshot_tip))
                    .setGuideBigViewButtonText(activity.getString(R.string.game_guide_reset))
                    .showGuideBigView(callback);

            isShow = true;
        }

        return isShow;
    }

    public boolean showNoviceGuideView(Activity activity, GuideBigView.OnGuideCallback callback) {

        boolean isShow = false;

        if (!GuideSwitchRepository.getIns().isShowGameGuideNovice()) {
            return isShow;
        } else {
            // Passes string arrays for both content and buttons instead of single strings, the
            // only guide here that does so.
            mGuideFloatViewHandler.setActivity(activity)
                    .setGuideBigViewContentText(activity.getResources().getStringArray(R.array.game_guide_novice_tip))
                    .setGuideBigViewButtonText(activity.getResources().getStringArray(R.array.game_guide_novice_button))
                    .showGuideBigView(callback);

            isShow = true;
        }

        return isShow;
    }

    public void onActivityResult(int requestCode, int resultCode) {
        // Forwards requestCode and resultCode unchanged to the handler.
        mGuideFloatViewHandler.onActivityResult(requestCode, resultCode);
    }


    /**
     * 隐藏引导界面
     */
    public void hideGuideView() {
        if (mGuideFloatViewHandler != null) {
            mGuideFloatViewHandler.hideGuideBigView();
        }
    }
}
