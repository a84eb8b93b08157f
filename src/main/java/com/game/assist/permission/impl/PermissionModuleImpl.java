/*
 * Provides a singleton facade over the accessibility SDK. init sets up the SDK and requests ROM
 * configuration, and the doc comments require it to run before startOpenPermission.
 * startOpenPermission launches AccessibilityJumpActivity for a result, passing it the scene ID and
 * scan flag. checkPermissionStateByType maps a type code to one PermissionHelper check.
 */
package com.game.assist.permission.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alterel.security.accessibilitysuper.util.AccessibilityInitUtil;
import com.alterel.security.accessibilitysuper.util.PermissionHelper;
import com.game.assist.permission.AccessibilityJumpActivity;
import com.game.assist.permission.interfaces.IPermissionModule;

/**
 * @Description 权限相关
 */
public class PermissionModuleImpl implements IPermissionModule {

    public static final int NEED_SCAN = 1;
    /**
     * Type codes accepted by checkPermissionStateByType; 0x0c is 12, matching the doc's
     * accessibility entry, and any value not listed here yields false.
     */
    public static final int ACCESSIBILITY_TYPE_ID_NOTIFICATION      = 0x02;
    public static final int ACCESSIBILITY_TYPE_ID_FLOATWINDOW       = 0x01;
    public static final int ACCESSIBILITY_TYPE_ID_APP_INFO          = 0x04;
    public static final int ACCESSIBILITY_TYPE_ID_ACC          = 0x0c;

    public static final int PERMISSION_SCENE_AVOID_DISTURB = 29;
    public static final int PERMISSION_SCENE_FLOAT_WINDOW = 30;


    private PermissionModuleImpl() {
    }

    public static PermissionModuleImpl getIns() {
        return PermissionModuleImpl.HOLDER.INS;
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getIns call, so INS is
     * created once, lazily, without explicit locking.
     */
    private static class HOLDER {
        static final PermissionModuleImpl INS = new PermissionModuleImpl();
    }


    /**
     * 初始化 SDK。
     */
    @Override
    public void init(Context context) {
        // A null context makes init a no-op, so neither the SDK setup nor the ROM config download
        // happens.
        if (context != null) {
            AccessibilityInitUtil.initSdk(context);
            AccessibilityInitUtil.downloadRomConfig();
        }
    }

    /**
     * 开始运行权限提示
     */
    @Override
    public void startOpenPermission(Activity activity, int nSceneId, int nRequestCode) {
        // This overload passes needScan as 0, unlike the activity's own default of NEED_SCAN (1)
        // when the extra is absent.
        startOpenPermission(activity, nSceneId,0, nRequestCode);
    }

    /**
     * 开始运行权限提示
     *  SDK的操作步骤  1.initSDK()  2.startOpenPermission
     * @param activity Activity对象
     * @param nSceneId 指定场景ID
     * @param needScan 是否扫描，传给 AccessibilityClient.start()
     */
    @Override
    public void startOpenPermission(Activity activity, int nSceneId ,int needScan, int nRequestCode){
        Intent intent = new Intent();
        intent.setClass(activity, AccessibilityJumpActivity.class);
        intent.putExtra(AccessibilityJumpActivity.EXTRA_SCENE_ID, nSceneId);
        intent.putExtra(AccessibilityJumpActivity.EXTRA_NEED_SCAN, needScan);
        // The caller receives the outcome in onActivityResult under nRequestCode, with the SDK's
        // value in the EXTRA_OPEN_RESULT extra.
        activity.startActivityForResult(intent, nRequestCode);
    }


    /**
     * 检查权限状态（开启/关闭）
     *
     * @param type, 1,悬浮窗权限; 2, 通知权限; 4, 查看使用统计权限; 12, 辅助功能权限
     * @return true：是开启 ， false:未开启
     */
    @Override
    public boolean checkPermissionStateByType(Context context, int type) {
        // Stays false for a null context or an unrecognized type, so "unknown" and "off" both read
        // as false.
        boolean bOk = false;
        if (context != null) {
            switch (type) {
                case ACCESSIBILITY_TYPE_ID_FLOATWINDOW:
                    bOk = PermissionHelper.checkFloatWindowPermission(context);
                    break;
                case ACCESSIBILITY_TYPE_ID_NOTIFICATION:
                    bOk = PermissionHelper.checkNotificationPermission(context, "");
                    break;
                case ACCESSIBILITY_TYPE_ID_APP_INFO:
                    bOk = PermissionHelper.checkUsageAccessEnable(context);
                    break;
                case ACCESSIBILITY_TYPE_ID_ACC:
                    bOk = PermissionHelper.checkAccessibilityPermission(context);
                    break;
                default:
                    break;
            }
        }
        return bOk;
    }

}
