package com.cm.game.launcher.service.game;

import com.cm.game.launcher.data.repository.GuideSwitchRepository;
import com.cm.game.launcher.util.GuideManager;
import com.cm.game.launcher.util.PermissionManager;
import com.cm.game.launcher.widget.GuideBigView;

/**
 * Counts the game as running only while usage access is granted and the game package is on top.
 */
public class CheckMyGameStateServiceListener extends BaseCheckGameStateService {
    private boolean mIsRunning = false;

    @Override
    public boolean onCheckRunning(boolean isScreenLandscape, boolean isTaskTop) {
        boolean isGameRunning = false;
        // Losing usage access ends monitoring entirely and hides any guide.
        if (!checkPermission()) {
            stopService();
            mIsRunning = false;
            GuideManager.getIns().hideGuideView();
        } else {
            if (isTaskTop) {
                mIsRunning = true;
                isGameRunning = true;
            } else {
                GuideManager.getIns().hideGuideView();
                mIsRunning = false;
            }
        }
        return isGameRunning;
    }

    @Override
    public void onStart() {
        // The guide is shown 7000 ms after start, and only if the latest poll saw the game
        // running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsRunning) {
                    showMyGameGuideTip();
                }
            }
        }, 7000L);
    }

    @Override
    public void onStop() {

    }

    private boolean checkPermission() {
        return PermissionManager.isUsageAccessPermissionOpen(mContext);
    }

    private GuideBigView.OnGuideCallback mOnMyGameFirstCallback = new GuideBigView.OnGuideCallback() {
        @Override
        public void onCallback() {
            GuideSwitchRepository.getIns().setShowGameGuideMyGameFirst(false);
        }
    };

    private void showMyGameGuideTip() {
        // Falls back to the general guide when the first-time guide is not shown.
        if (!GuideManager.getIns().showMyGameFirstGuideView(mContext, mOnMyGameFirstCallback)) {
            GuideManager.getIns().showGameGuideView(mContext, null);
        }
    }
}
