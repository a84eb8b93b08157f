/*
 * Defines the contract for reading and writing six per-guide show flags. Both the local preference
 * store and the repository that wraps it implement it.
 */
package com.cm.game.launcher.data.source;

public interface IGuideSwitchSource {
    boolean isShowGameGuideAssistPermission();

    void setShowGameGuideAssistPermission(boolean isShow);

    boolean isShowGameGuideNotificationPermission();

    void setShowGameGuideNotificationPermission(boolean isShow);

    boolean isShowGameGuideSgameFirst();

    void setShowGameGuideSgameFirst(boolean isShow);

    boolean isShowGameGuideMyGameFirst();

    void setShowGameGuideMyGameFirst(boolean isShow);

    boolean isShowGameGuideScreenshotPermission();

    /**
     * This setter takes a boxed Boolean, unlike the other setters, so implementors must match that
     * type.
     */
    void setShowGameGuideScreenShotPermission(Boolean isShow);

    boolean isShowGameGuideNovice();

    void setShowGameGuideNovice(boolean isShow);
}
