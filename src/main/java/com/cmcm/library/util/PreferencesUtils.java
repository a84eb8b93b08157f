/*
 * Presents a singleton key/value preference API whose getters and putters each delegate straight
 * to the shared LocalConfigManager instance. The init overloads only store the context, and
 * prefName is ignored, so every caller reads and writes the same store whatever name is passed.
 */
package com.cmcm.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.library.localconfig.LocalConfigManager;

public class PreferencesUtils {

    private SharedPreferences sp;
    private Context ctx;
    private SharedPreferences.Editor editor;

    private PreferencesUtils() {

    }

    public static PreferencesUtils getInstance() {
        // The holder class is initialized on the first call, giving one lazily created instance
        // without locking.
        return HOLDER.INS;
    }

    public void init(Context context, String prefName) {
        // The stored context is not passed on; the storage calls below use
        // LocalConfigManager.getInstanse() with no arguments.
        ctx = context;
        return;
    }

    public void init(Context context) {
        ctx = context;
        return;
    }

    public boolean getBoolean(String key, boolean defval) {
        return LocalConfigManager.getInstanse().getBooleanValue(key, defval);
    }

    public void putBoolean(String key, boolean status) {
        LocalConfigManager.getInstanse().setBooleanValue(key, status);
    }

    public String getString(String key, String defval) {
        return LocalConfigManager.getInstanse().getStringValue(key, defval);
    }

    public void putString(String key, String value) {
        LocalConfigManager.getInstanse().setStringValue(key, value);
    }

    public int getInt(String key, int defval) {
        return LocalConfigManager.getInstanse().getIntValue(key, defval);
    }

    public void putInt(String key, int value) {

        LocalConfigManager.getInstanse().setIntValue(key, value);
        return;
    }

    public void putLong(String key, long value) {
        LocalConfigManager.getInstanse().setLongValue(key, value);
    }

    public long getLong(String key, Long defval) {
        return LocalConfigManager.getInstanse().getLongValue(key, defval);
    }

    /**
     * Reports whether the key exists at all, so a stored value equal to the default can still be
     * told apart from an absent key.
     */
    public boolean contains(String key) {
        return LocalConfigManager.getInstanse().hasKey(key);

    }

    private static class HOLDER {
        static final PreferencesUtils INS = new PreferencesUtils();
    }
}
