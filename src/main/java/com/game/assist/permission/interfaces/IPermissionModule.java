package com.game.assist.permission.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * Call init before startOpenPermission. Results come back through onActivityResult with the given
 * request code.
 */
public interface IPermissionModule {

    /**
     * 初始化 SDK。
     */
    void init(Context context);

    /**
     * 开始运行权限提示
     */
    void startOpenPermission(Activity activity, int nSceneId, int nRequestCode);

    /**
     * 开始运行权限提示
     * SDK的操作步骤  1.initSDK()  2.startOpenPermission
     *
     * @param activity Activity对象
     * @param nSceneId 指定场景ID
     * @param needScan 是否扫描
     */
    void startOpenPermission(Activity activity, int nSceneId, int needScan, int nRequestCode);


    /**
     * 检查权限状态（开启/关闭）
     *
     * @param type, 1,悬浮窗权限; 2, 通知权限; 4, 查看使用统计权限; 12, 辅助功能权限
     * @return true：是开启 ， false:未开启
     */
    boolean checkPermissionStateByType(Context context, int type);

}
