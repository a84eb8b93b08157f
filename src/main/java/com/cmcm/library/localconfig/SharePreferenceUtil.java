package com.cmcm.library.localconfig;

import android.content.SharedPreferences;

public class SharePreferenceUtil {

    public static void applyToEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static void commitToEditor(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
