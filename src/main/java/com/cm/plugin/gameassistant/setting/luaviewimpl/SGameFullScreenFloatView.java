/*
 * Full-screen overlay variant of the custom float view. After the base creation, it places the
 * window at the origin and sizes it to the real landscape screen size. It also makes the window
 * non-focusable and non-touchable, so input reaches whatever lies beneath. A full-screen control
 * handler built from mContext is supplied through the factory method.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.SGameFloatViewControlHandler;
import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.SGameFullScreenFloatViewControlHandler;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFullScreenFloatView;

public class SGameFullScreenFloatView extends SGameCustomFloatView implements
        ISGameFullScreenFloatView {

    public static ISGameFullScreenFloatView createInstance(Context context) {
        return new SGameFullScreenFloatView(context);
    }

    protected SGameFullScreenFloatView(Context context) {
        super(context);
    }

    @Override
    public void create() {
        super.create();

        // This runs after super.create(), so the window parameters set up by the base creation are
        // overwritten here. The window starts at (0, 0) and spans the landscape real screen size.
        Point point = mFloatWindowHandler.getRealLandscapeScreenSize();
        initFloatWindowLayoutParams(0, 0, point.x, point.y);
    }

    private void initFloatWindowLayoutParams(int x, int y, int width, int height) {
        WindowManager.LayoutParams layoutParams = mFloatWindowHandler.getWindowManagerLayoutParams();

        // The flags are assigned rather than OR-ed, so any flags set earlier are discarded. The
        // NOT_TOUCHABLE flag added below lets every touch pass through to the windows underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        layoutParams.width = width;
        layoutParams.height = height;

        layoutParams.x = x;
        layoutParams.y = y;
    }

    protected SGameFloatViewControlHandler createSGameFloatViewControlHandler() {
        return new SGameFullScreenFloatViewControlHandler(mContext);
    }
}
