package com.cm.game.launcher.util;

import android.content.Context;

public class ResourcesUtils {

    /**
     * The id of the app's drawable with that name, 0 when there is none.
     */
    public static int getDrableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
