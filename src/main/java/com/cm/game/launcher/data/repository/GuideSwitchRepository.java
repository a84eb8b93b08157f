/*
 * Gives the app one shared entry point for the guide flags by forwarding every IGuideSwitchSource
 * call to a single GuideSwitchLocal. No caching or extra logic sits in between, so each read goes
 * straight to the preferences store and sees the latest write.
 */
package com.cm.game.launcher.data.repository;

import com.cm.game.launcher.data.local.GuideSwitchLocal;
import com.cm.game.launcher.data.source.IGuideSwitchSource;

public class GuideSwitchRepository implements IGuideSwitchSource {

    /**
     * This is set once in the private constructor and never replaced.
     */
    private GuideSwitchLocal mLocal = null;

    /**
     * This is the holder idiom. INS is built when HOLDER is first touched, which happens on the
     * first getIns() call, and the JVM runs that class initialization only once even if threads
     * race.
     */
    private static class HOLDER {
        final static GuideSwitchRepository INS = new GuideSwitchRepository();
    }

    public static GuideSwitchRepository getIns() {
        return HOLDER.INS;
    }

    private GuideSwitchRepository() {
        mLocal = new GuideSwitchLocal();
    }

    @Override
    public boolean isShowGameGuideAssistPermission() {
        return mLocal.isShowGameGuideAssistPermission();
    }

    @Override
    public void setShowGameGuideAssistPermission(boolean isShow) {
        mLocal.setShowGameGuideAssistPermission(isShow);
    }

    @Override
    public boolean isShowGameGuideNotificationPermission() {
        return mLocal.isShowGameGuideNotificationPermission();
    }

    @Override
    public void setShowGameGuideNotificationPermission(boolean isShow) {
        mLocal.setShowGameGuideNotificationPermission(isShow);
    }

    @Override
    public boolean isShowGameGuideSgameFirst() {
        return mLocal.isShowGameGuideSgameFirst();
    }

    @Override
    public void setShowGameGuideSgameFirst(boolean isShow) {
        mLocal.setShowGameGuideSgameFirst(isShow);
    }

    @Override
    public boolean isShowGameGuideMyGameFirst() {
        return mLocal.isShowGameGuideMyGameFirst();
    }

    @Override
    public void setShowGameGuideMyGameFirst(boolean isShow) {
        mLocal.setShowGameGuideMyGameFirst(isShow);
    }

    @Override
    public boolean isShowGameGuideScreenshotPermission() {
        return mLocal.isShowGameGuideScreenshotPermission();
    }

    @Override
    public void setShowGameGuideScreenShotPermission(Boolean isShow) {
        // Passes the boxed Boolean on unchanged to the local store.
        mLocal.setShowGameGuideScreenShotPermission(isShow);
    }

    @Override
    public boolean isShowGameGuideNovice() {
        return mLocal.isShowGameGuideNovice();
    }

    @Override
    public void setShowGameGuideNovice(boolean isShow) {
        mLocal.setShowGameGuideNovice(isShow);
    }
}
