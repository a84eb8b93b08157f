package com.cm.game.launcher.common;

import com.cmcm.library.host.HostHelper;

public class CommonConstants {
    /**
     * The launcher's bottom part, saved when a game is tapped and shown again by the launch
     * animation. Read at class load, so the host app context must exist before first use.
     */
    public static final String GAME_LAUNCHER_BOTTOM_SCREENSHOT_FILE_PATH =
            HostHelper.getInstance().getAppContext().getCacheDir() + "/game_launcher_bottom_screenshot.png";
}
