package com.cm.game.launcher.service.game;

import android.os.Build;

import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.util.GuideManager;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.game.launcher.util.SGameManager;
import com.cm.game.launcher.widget.GuideBigView;

/**
 * Counts landscape as running even when the started game is not the top package.
 */
public class CheckSGameStateServiceListener extends BaseCheckGameStateService {
    private boolean mIsNeedResume = false;
    private boolean mIsRunning = false;

    @Override
    public synchronized boolean onCheckRunning(boolean isScreenLandscape, boolean isTaskTop) {
        boolean isGameRunning = false;
        if (isScreenLandscape || isTaskTop) {
            // mIsNeedResume pairs pause and resume, so each happens once per transition rather
            // than on every poll.
            if (mIsNeedResume) {
                mIsNeedResume = false;
                SGameManager.getIns().resumeGameAssit();
            }
            mIsRunning = true;
            isGameRunning = true;
        } else {
            if (!mIsNeedResume) {
                mIsNeedResume = true;
                SGameManager.getIns().pauseGameAssit();
            }
            mIsRunning = false;
            GuideManager.getIns().hideGuideView();
        }
        return isGameRunning;
    }

    @Override
    public void onStart() {
        // The guide is shown 7000 ms after start, and only if the latest poll counted the game as
        // running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsRunning) {
                    showSGameGuideTip();
                }
            }
        }, 7000L);
    }

    @Override
    public void onStop() {

    }

    private GuideBigView.OnGuideCallback mOnSGameFirstCallback = new GuideBigView.OnGuideCallback() {
        @Override
        public void onCallback() {
            GuideSwitchRepository.getIns().setShowGameGuideSgameFirst(false);
        }
    };

    private void showSGameGuideTip() {
        // The script guide path needs Lollipop or later, the script switch on, and both float
        // window and screenshot permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && SwitchRepository.getInstance().getGameScriptSwitchState()
                && PermissionManager
                .isFloatWindowPermissionOpen(mContext) && PermissionManager
                .isScreenShotPermissionOpen()) {
            if (!GuideManager.getIns().showSGameFirstGuideView(mContext, mOnSGameFirstCallback)) {
                GuideManager.getIns().showGameGuideView(mContext, null);
            }
        } else {
            // Otherwise the general guide is shown, unless the sgame-first flag is still set. In
            // that case the my-game first view is tried with the sgame callback, which clears that
            // flag.
            if (!GuideSwitchRepository.getIns().isShowGameGuideSgameFirst()) {
                GuideManager.getIns().showGameGuideView(mContext, null);
            } else {
                if (!GuideManager.getIns().showMyGameFirstGuideView(mContext, mOnSGameFirstCallback)) {
                    GuideManager.getIns().showGameGuideView(mContext, null);
                }
            }
        }

    }
}
