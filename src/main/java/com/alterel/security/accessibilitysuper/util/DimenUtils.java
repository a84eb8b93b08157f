package com.alterel.security.accessibilitysuper.util;

import android.content.res.Resources;

public class DimenUtils {

    public static int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
