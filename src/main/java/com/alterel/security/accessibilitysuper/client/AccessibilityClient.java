package com.alterel.security.accessibilitysuper.client;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.alterel.security.accessibilitysuper.action.IConstantCode;
import com.alterel.security.accessibilitysuper.rom.Constants;
import com.alterel.security.accessibilitysuper.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system settings screen of each permission of the scene, one after the other, and when
 * the user is back from the last one checks the permissions again and reports the outcome. There is
 * no rule engine here to switch the permissions on, so each screen is only entered
 * (IConstantCode.EXECUTE_MODE_ONLY_ENTER) and the user does the rest.
 */
public class AccessibilityClient implements Application.ActivityLifecycleCallbacks {
    public static final int NEED_SCAN = 1;

    public interface IResultCallback {
        void onFinish(int nResult);
    }

    private final Context mContext;
    private final AccessibilitySetting mSetting;
    private final List<Integer> mPending = new ArrayList<>();
    private IResultCallback mCallback;
    /** Set while a settings screen covers the app: the next resume is the user coming back. */
    private boolean mLeft = false;

    public AccessibilityClient(Context context, AccessibilitySetting setting) {
        mContext = context.getApplicationContext();
        mSetting = setting;
    }

    /**
     * @param needScan NEED_SCAN opens only the permissions not yet granted; 0 opens them all
     */
    public void start(int needScan, IResultCallback callback) {
        mCallback = callback;
        int[] permissions = mSetting.getSceneBean().getPermissionList();
        if (permissions == null || permissions.length == 0) {
            finish(IConstantCode.EXECUTE_FAILED_INFO_NOT_PREPARE);
            return;
        }
        for (int type : permissions) {
            if (needScan != NEED_SCAN || !isGranted(type)) {
                mPending.add(type);
            }
        }
        if (mPending.isEmpty()) {
            finish(IConstantCode.SUCCESS);
            return;
        }
        ((Application) mContext).registerActivityLifecycleCallbacks(this);
        openNext();
    }

    private void openNext() {
        int type = mPending.remove(0);
        try {
            mContext.startActivity(getSettingIntent(type));
        } catch (ActivityNotFoundException e) {
            finish(IConstantCode.EXECUTE_FAILED_START_INTENT_ERROR);
        }
    }

    private void onUserBack() {
        if (!mPending.isEmpty()) {
            openNext();
            return;
        }
        for (int type : mSetting.getSceneBean().getPermissionList()) {
            if (!isGranted(type)) {
                finish(IConstantCode.EXECUTE_ACTION_FAILED_OPERATION_CLICK_ERROR);
                return;
            }
        }
        finish(IConstantCode.EXECUTE_ACTION_SUCCESS_ONLY_ENTER);
    }

    private void finish(int result) {
        ((Application) mContext).unregisterActivityLifecycleCallbacks(this);
        mPending.clear();
        if (mCallback != null) {
            IResultCallback callback = mCallback;
            mCallback = null;
            callback.onFinish(result);
        }
    }

    private boolean isGranted(int type) {
        switch (type) {
            case Constants.PERMISSION_TYPE_FLOAT:
                return PermissionHelper.checkFloatWindowPermission(mContext);
            case Constants.PERMISSION_TYPE_NOTIFICATION:
                return PermissionHelper.checkNotificationPermission(mContext, "");
            case Constants.PERMISSION_TYPE_APP_INFO:
                return PermissionHelper.checkUsageAccessEnable(mContext);
            default:
                return false;
        }
    }

    private Intent getSettingIntent(int type) {
        Intent intent;
        Uri pkgUri = Uri.parse("package:" + mContext.getPackageName());
        switch (type) {
            case Constants.PERMISSION_TYPE_FLOAT:
                intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkgUri)
                        : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkgUri);
                break;
            case Constants.PERMISSION_TYPE_NOTIFICATION:
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                break;
            case Constants.PERMISSION_TYPE_APP_INFO:
                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkgUri);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLeft = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mLeft) {
            mLeft = false;
            onUserBack();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
