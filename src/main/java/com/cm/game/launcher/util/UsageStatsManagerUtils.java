/*
 * Wraps the platform usage-statistics and app-ops services to check and request the usage-access
 * permission, and to read recent app usage events. The two system managers are cached in static
 * fields on first use, taken from the host application context. `isProblemDevice` caches a
 * per-device verdict in a static field; `isAppUsagePermissionGranted` reads it to pick between an
 * app-ops check and a trial usage query. `getLastAppOpenDatas` and `getMoveToFgComponent` both
 * walk the event stream for a caller-given time window. Every public method returns false, zero or
 * null below API 21.
 */
package com.cm.game.launcher.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.library.host.HostHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * API 21 calls are safe here only because each method checks `SDK_INT` at runtime before reaching
 * them.
 */
@SuppressLint("NewApi")
public class UsageStatsManagerUtils {

    public static final long USAGE_STATS_TIME_CHANGE = 2500;
    private static final String PKG_USAGE_SETTING_ACTION = "android.settings.USAGE_ACCESS_SETTINGS";

    private static UsageStatsManager sUsageManager = null;
    private static AppOpsManager sOpsManager = null;
    private static final String USAGE_STATS_SERVICE = "usagestats";

    /**
     * Three states for the cached device verdict: `DEVICE_NONE` means not yet computed, so the
     * model check runs at most once per process.
     */
    private static final int DEVICE_NONE = 0     ;
    private static final int DEVICE_NO_PROMBLEM = 1;
    private static final int DEVICE_PROBLEM = 2;

    private static int mIsProblemDevice = DEVICE_NONE;

    /**
     * Lower-cased `Build.MODEL` values matched exactly by `isSonyM4`; the entries must stay lower
     * case or they will never match.
     */
    private static final HashSet<String> sSonyM4List = new HashSet<String>(Arrays.asList(
            "e2303",
            "e2306",
            "e2353",
            "e2312",
            "e2333",
            "e2363"
    ));

    /**
     * Created on first call with double-checked locking and reused afterwards, so every event
     * query shares one manager instance.
     */
    private static UsageStatsManager getUsageManager(){
        if(null == sUsageManager){
            synchronized(UsageStatsManagerUtils.class){
                if(null == sUsageManager){
                    sUsageManager = (UsageStatsManager) HostHelper.getInstance().getAppContext().getSystemService(USAGE_STATS_SERVICE);
                }
            }
        }
        return sUsageManager;
    }

    private static AppOpsManager getAppOpsManager(){
        if(null == sOpsManager){
            synchronized(UsageStatsManagerUtils.class){
                if(null == sOpsManager){
                    sOpsManager = (AppOpsManager) HostHelper.getInstance().getAppContext().getSystemService(Context.APP_OPS_SERVICE);
                }
            }
        }
        return sOpsManager;
    }

    /**
     * Opens the usage-access settings screen without first checking that any activity handles it;
     * `isSupportUsageStats` performs that check. `NEW_TASK` is needed because the context may not
     * be an activity.
     */
    public static boolean goToPkgUsageSetting(Context context){
        boolean bResult = false;
        if(null != context && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Intent localIntent = new Intent(PKG_USAGE_SETTING_ACTION);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(localIntent);
            bResult = true;
        }

        return bResult;
    }

    /**
     * True only when at least one activity resolves the usage-access settings action, so the
     * settings screen can actually be opened.
     */
    public static boolean isSupportUsageStats(Context context){
        boolean bResult = false;
        if(null != context && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Intent localIntent = new Intent(PKG_USAGE_SETTING_ACTION);
            int nCount = getNumberIntentSupport(context, localIntent);
            if(nCount > 0){
                bResult = true;
            }else{
                bResult = false;
            }
        }

        return bResult;
    }

    /**
     * Adds `CATEGORY_DEFAULT` to the caller's intent, which modifies the passed object, then
     * counts matching activities; a failing query counts as zero.
     */
    public static int getNumberIntentSupport(Context context, Intent intent){
        PackageManager localPackageManager = context.getPackageManager();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> localList = null;

        try {
            localList = localPackageManager.queryIntentActivities(intent,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (null == localList) ? 0 : localList.size();
    }

    /**
     * Granted only if a usage query over the time since boot returns at least one entry and
     * app-ops reports allowed, or reports default with the manifest permission granted. Any other
     * mode, an empty result or any throwable yields false.
     */
    public static boolean isGrantPermission(){
        boolean bResult = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            AppOpsManager opsManager = getAppOpsManager();
            try {
                Context sContext = HostHelper.getInstance().getAppContext();
                long ts = System.currentTimeMillis();
                UsageStatsManager sageStatsManager = (UsageStatsManager) sContext.getSystemService(Context.USAGE_STATS_SERVICE);
                // The window starts at wall-clock time minus uptime, about the moment of boot; for
                // example, with an uptime of 3,600,000 ms it covers the last hour.
                List<UsageStats> events = sageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - SystemClock.uptimeMillis(), ts);
                if(null != events && events.size() != 0){
                    int mode = opsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), sContext.getPackageName());
                    // `MODE_DEFAULT` leaves the decision to the ordinary permission check, so that
                    // check is consulted only in this case.
                    if(mode == AppOpsManager.MODE_DEFAULT) {
                        bResult = (sContext.checkPermission(Manifest.permission.PACKAGE_USAGE_STATS, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED);
                    }else if(mode == AppOpsManager.MODE_ALLOWED){
                        bResult =  true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        return bResult;
    }


    /**
     * 是否为有问题的设备
     *
     * @return
     */
    public static boolean isProblemDevice() {
        boolean bProblemDevice = false;
        // A verdict computed earlier is returned directly; otherwise the model checks run once and
        // their result is stored for later calls.
        if(DEVICE_NONE != mIsProblemDevice){
            bProblemDevice = (DEVICE_PROBLEM == mIsProblemDevice);
        }else{
            if(isSonyM4() || isCoolpad()){
                mIsProblemDevice	    =   DEVICE_PROBLEM;
                bProblemDevice          =   true;
            }else{
                mIsProblemDevice        =   DEVICE_NO_PROMBLEM;
                bProblemDevice          =   false;
            }
        }

        return bProblemDevice;
    }

    /**
     * 是否为SONY M4手机
     * @return
     */
    private static boolean isSonyM4(){
        // Case-insensitive exact match of the device model against the fixed model set.
        String MODEL = Build.MODEL.toLowerCase();
        return sSonyM4List.contains(MODEL);
    }

    /**
     * 是否为Coolpad手机
     * @return
     */
    private static boolean isCoolpad(){
        // Substring match, so any model name containing the lower-case marker counts.
        String MODEL = Build.MODEL.toLowerCase();
        return (MODEL.contains("coolpad"));
    }

    /**
     * 判断是否已获得使用情况访问权限；有问题的设备改为查询使用统计判断。
     *
     * @param context
     * @return
     */
    public static boolean isAppUsagePermissionGranted(Context context){
        boolean bResult = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // On flagged devices the app-ops result is bypassed and access is inferred from
            // whether a usage query succeeds.
            if(isProblemDevice()){
                long ts = System.currentTimeMillis();
                UsageStatsManager sageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                List<UsageStats> events = sageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - SystemClock.uptimeMillis(), ts);
                // A non-null result counts as granted unless it is the very same object as the
                // shared empty-list instance; this is an identity comparison, not a size check.
                bResult = (null != events) ? (events != Collections.EMPTY_LIST) : false;
            }else{
                AppOpsManager appOpsMgr = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
                // `checkOpNoThrow` returns an error mode instead of throwing, and only
                // `MODE_ALLOWED` counts as granted here.
                bResult = (appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED);
            }
        }
        return bResult;
    }

    /**
     * 获取各个应用最后一次被打开的详细信息
     *
     * @param lBeginTime
     * @param lEndTime
     * @return
     */
    public static HashMap<String, AppOpenData> getLastAppOpenDatas(long lBeginTime, long lEndTime){
        // Returns null below API 21 or when anything throws; returns an empty map when the window
        // holds no usable events.
        HashMap<String, AppOpenData> mapAppOpenDatas	=  null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try{
                mapAppOpenDatas                     =   new HashMap<>();
                UsageStatsManager usageManager	    =   getUsageManager();
                UsageEvents usageEvents				=	usageManager.queryEvents(lBeginTime, lEndTime);
                while (usageEvents.hasNextEvent()) {
                    UsageEvents.Event e = new UsageEvents.Event();
                    usageEvents.getNextEvent(e);

                    String  strPkgName	            =   e.getPackageName();
                    String  strClassName            =	e.getClassName();
                    long    lCurrTimeStamp          =   e.getTimeStamp();

                    // Events of every type are considered, but only those with both a package and
                    // a class name.
                    if(!TextUtils.isEmpty(strPkgName) && !TextUtils.isEmpty(strClassName)){
                        AppOpenData appOpenData     =   mapAppOpenDatas.get(strPkgName);
                        if(null == appOpenData){
                            appOpenData             =   new AppOpenData();
                            appOpenData.mlTimeStamp =   lCurrTimeStamp;
                            appOpenData.mstrPkgName =   strPkgName;
                            appOpenData.mstrClassName=  strClassName;
                            mapAppOpenDatas.put(strPkgName, appOpenData);
                        }else{
                            // The strict comparison keeps the earlier event when two events share
                            // a timestamp, so each package maps to its first event at the latest
                            // time. For example, events at 100 and then 250 leave 250.
                            if(appOpenData.mlTimeStamp < lCurrTimeStamp){
                                appOpenData.mlTimeStamp     =   lCurrTimeStamp;
                                appOpenData.mstrPkgName     =   strPkgName;
                                appOpenData.mstrClassName   =   strClassName;
                            }
                        }
                    }

                }
            }catch (Throwable e){
                // A failure partway through discards any entries already collected rather than
                // returning a partial map.
                mapAppOpenDatas =   null;
            }
        }

        return  mapAppOpenDatas;
    }

    /**
     * 获取移动到前台的组件
     *
     * @param lBeginTime
     * @param lEndTime
     * @return
     */
    public static ComponentBean getMoveToFgComponent(long lBeginTime, long lEndTime){
        ComponentBean componentBean	=   null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            UsageEvents usageEvents;
            String strPkgName;
            String  strClassName;
            long    lCurrTimeStamp;
            try{
                // Only obtaining the event stream is guarded; a throwable there returns null
                // straight away.
                UsageStatsManager usageManager	=   getUsageManager();
                usageEvents			            =	usageManager.queryEvents(lBeginTime, lEndTime);
                strPkgName		                =   null;
                strClassName                    =	null;
                lCurrTimeStamp                  =   -1;
            }catch(Throwable e) {
                e.printStackTrace();
                return componentBean;
            }
            while(null != usageEvents && usageEvents.hasNextEvent()){
                UsageEvents.Event e     = new UsageEvents.Event();
                usageEvents.getNextEvent(e);
                // Each foreground event overwrites the previous one, so the result is the last
                // foreground event returned in the window.
                if (e.getEventType()	==	UsageEvents.Event.MOVE_TO_FOREGROUND) {// 场景可能为首次启动某app，程序切换至某个app
                    strPkgName		    =   e.getPackageName();
                    strClassName        =	e.getClassName();
                    lCurrTimeStamp      =   e.getTimeStamp();
                }
            }

            // Null when no foreground event was seen, so callers must handle a null bean.
            if(null != strPkgName && null != strClassName){
                ComponentName mComponentName=new ComponentName(strPkgName, strClassName);
                componentBean		        =	new ComponentBean();
                componentBean.comName       =   mComponentName;
                componentBean.lastEventTime =   lCurrTimeStamp;
            }
        }

        return componentBean;
    }

    /**
     * `lastEventTime` stays -1 unless filled from a foreground event.
     */
    public static class ComponentBean{
        public ComponentName comName;
        public long lastEventTime	= -1;
    }

    /**
     * Latest event recorded for one package by `getLastAppOpenDatas`.
     */
    public static class AppOpenData{
        public String mstrPkgName;
        public String mstrClassName;
        public long   mlTimeStamp;
    }
}
