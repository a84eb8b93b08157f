package com.cmcm.library.util;

import android.view.View;

public class ViewUtils {

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
