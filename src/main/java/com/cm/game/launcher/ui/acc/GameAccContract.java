/*
 * Defines how the acceleration screen and its presenter talk: the presenter runs acceleration and
 * receives permission results, and the view opens permission screens and ends the flow.
 */
package com.cm.game.launcher.ui.acc;

import android.content.Context;

import com.cm.base.ui.presenter.IBasePresenter;
import com.cm.base.ui.view.IBaseView;

public class GameAccContract {
    interface Presenter extends IBasePresenter {
        void startAcc();
        void onScreenShotPermissionCallback();
        void onFloatWindowPermissionCallback();
        void onAvoidDisturbPermissionCallback();
    }

    interface View extends IBaseView<Presenter> {
        Context getContext();
        void openScreenShotPermission();
        void openFloatWindowPermission();
        void openAvoidDisturbPermission();
        void onAccComplete();
    }
}
