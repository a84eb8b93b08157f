/*
 * Reports the screen orientation for the stored Context as an int code, found by comparing the x
 * and y of the point ScreenUtil returns.
 */
package com.cm.plugin.gameassistant.lualibs;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.cm.plugin.gameassistant.util.ScreenUtil;

public class GameAssistantLib {

    /**
     * These codes are the only values screenState returns.
     */
    private static final int ORIENTATION_LANDSCAPE = 1;
    private static final int ORIENTATION_VERTICAL = 2;
    private Context mContext;

    public GameAssistantLib(Context context) {
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int screenState() {
        ScreenUtil.getInstance(mContext);
        Point point = ScreenUtil.getPoint(mContext);
        // Only a strictly wider point counts as landscape (1); a square point such as 1080x1080
        // falls through to vertical (2).
        if (point.x > point.y) {
            return ORIENTATION_LANDSCAPE;
        }
        return ORIENTATION_VERTICAL;
    }
}
