/*
 * Persists six show/hide flags for game guides and permission prompts as booleans in the shared
 * PreferencesUtils store, one key per flag. Every getter reads the exact key string its setter
 * writes, with true as the default, so a guide counts as shown until its setter has stored false.
 * The object holds no state of its own, so any number of instances see the same values.
 */
package com.cm.game.launcher.data.local;

import com.cm.game.launcher.data.source.IGuideSwitchSource;
import com.cmcm.library.util.PreferencesUtils;

public class GuideSwitchLocal implements IGuideSwitchSource {

    @Override
    public boolean isShowGameGuideAssistPermission() {
        // The key literal is repeated in the setter below. Both must change together, or the flag
        // that is written and the one read back will come apart.
        return PreferencesUtils.getInstance().getBoolean("is_show_game_assist_permission_guide", true);
    }

    @Override
    public void setShowGameGuideAssistPermission(boolean isShow) {
        PreferencesUtils.getInstance().putBoolean("is_show_game_assist_permission_guide", isShow);
    }

    @Override
    public boolean isShowGameGuideNotificationPermission() {
        return PreferencesUtils.getInstance().getBoolean("is_show_game_notification_permission_guide", true);
    }

    @Override
    public void setShowGameGuideNotificationPermission(boolean isShow) {
        PreferencesUtils.getInstance().putBoolean("is_show_game_notification_permission_guide", isShow);
    }

    @Override
    public boolean isShowGameGuideSgameFirst() {
        return PreferencesUtils.getInstance().getBoolean("is_show_game_guide_sgame_first", true);
    }

    @Override
    public void setShowGameGuideSgameFirst(boolean isShow) {
        PreferencesUtils.getInstance().putBoolean("is_show_game_guide_sgame_first", isShow);
    }

    @Override
    public boolean isShowGameGuideMyGameFirst() {
        return PreferencesUtils.getInstance().getBoolean("is_show_game_guide_mygame_first", true);
    }

    @Override
    public void setShowGameGuideMyGameFirst(boolean isShow) {
        PreferencesUtils.getInstance().putBoolean("is_show_game_guide_mygame_first", isShow);
    }

    @Override
    public boolean isShowGameGuideScreenshotPermission() {
        return PreferencesUtils.getInstance().getBoolean("is_show_game_guide_screenshot_permission",
                true);
    }

    @Override
    public void setShowGameGuideScreenShotPermission(Boolean isShow) {
        // isShow is a boxed Boolean here, unlike the other setters, matching the interface
        // signature.
        PreferencesUtils.getInstance().putBoolean("is_show_game_guide_screenshot_permission", isShow);
    }

    @Override
    public boolean isShowGameGuideNovice() {
        return PreferencesUtils.getInstance().getBoolean("is_show_game_guide_novice",
                true);
    }

    @Override
    public void setShowGameGuideNovice(boolean isShow) {
        PreferencesUtils.getInstance().putBoolean("is_show_game_guide_novice", isShow);
    }
}
