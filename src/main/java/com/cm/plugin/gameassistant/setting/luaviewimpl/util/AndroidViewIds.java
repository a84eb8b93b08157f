package com.cm.plugin.gameassistant.setting.luaviewimpl.util;

/**
 * Ids for the Android views that Lua views create.
 */
public class AndroidViewIds {
    /**
     * An id that no other generated id and no aapt resource id uses.
     */
    public static int generateViewId() {
        return android.view.View.generateViewId();
    }
}
