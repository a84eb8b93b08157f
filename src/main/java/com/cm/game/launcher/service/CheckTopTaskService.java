package com.cm.game.launcher.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cm.game.launcher.util.UsageStatsManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the foreground app once a second on a Timer thread and reports package changes to the
 * static observers through mHandler, so onChange runs on the looper of the thread that created the
 * service.
 */
public class CheckTopTaskService extends Service {
    private ActivityManager mActivityManager;
    private Timer mCheckTimer = null;
    private final long TIMER_CHECK_DELAY = 1000;//1秒检测一次前台

    public CheckTopTaskService() {
    }

    public interface OnTopTaskChangeListener {
        void onChange(String oldPkgName, String newPkgName);
    }

    /**
     * Static so observers can register before any service instance exists; registerObserver
     * ignores null and duplicates.
     */
    private static List<OnTopTaskChangeListener> sObserverList = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
        createTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTimer();
    }

    private void init(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
    }

    public static void registerObserver(OnTopTaskChangeListener observer) {
        if (observer != null && !sObserverList.contains(observer)) {
            sObserverList.add(observer);
        }
    }

    public static void unregisterObserver(OnTopTaskChangeListener observer) {
        if (observer != null) {
            sObserverList.remove(observer);
        }
    }

    public void notifyObservers(String oldPkgName, String newPkgName) {
        Log.e(getClass().getSimpleName(), "===========================old:" + oldPkgName + " new:" + newPkgName);
        if (sObserverList == null || sObserverList.size() == 0) {
            return;
        }

        for (OnTopTaskChangeListener observer : sObserverList) {
            observer.onChange(oldPkgName, newPkgName);
        }
    }

    private void createTimer() {
        releaseTimer();
        mCheckTimer = new Timer();
        mCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkTopTask();
            }
        }, TIMER_CHECK_DELAY, TIMER_CHECK_DELAY);
    }

    private void releaseTimer() {
        if (mCheckTimer != null) {
            mCheckTimer.cancel();
            mCheckTimer = null;
        }
    }

    private long mLastUsageTime = 0;
    private String mLastFgPkgName = null;
    private String mLastFgActName = null;

    /**
     * Runs on the Timer thread. Before Lollipop the top task comes from getRunningTasks(1); from
     * Lollipop on it comes from a UsageStats query window.
     */
    private void checkTopTask() {
        List<ActivityManager.RunningTaskInfo> taskRunnings = null;
        String packageName = null;
        String activityName = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            taskRunnings = mActivityManager.getRunningTasks(1);
        } else {
            long endTime = System.currentTimeMillis();
            long beginTime;
            // The window starts at the last event time seen. The one-minute fallback applies only
            // when that time is -1 or not earlier than now. Because mLastUsageTime starts at 0,
            // the first query begins at time 0.
            if (mLastUsageTime != -1 && mLastUsageTime < endTime) {
                beginTime = mLastUsageTime;
            } else {
                beginTime = endTime - 1000 * 60;
            }

            //UsageStatsManager获取到的数据太慢，所以需延长2.5秒
            endTime = endTime + 1000 * 2 + 500;
            // Example: if now is 10000 ms, the query covers from beginTime up to 12500 ms.
            UsageStatsManagerUtils.ComponentBean bean =
                    UsageStatsManagerUtils.getMoveToFgComponent(beginTime, endTime);
            // A quiet interval returns null. Reusing the cached names keeps it from being reported
            // as a change.
            if (bean == null) {
                //从缓存中获取
                packageName = mLastFgPkgName;
                activityName = mLastFgActName;
            } else {
                packageName = bean.comName.getPackageName();
                activityName = bean.comName.getClassName();
                mLastUsageTime = bean.lastEventTime;
            }
        }

        if (taskRunnings != null && taskRunnings.size() > 0) {
            if (taskRunnings.get(0).topActivity != null) {
                packageName = taskRunnings.get(0).topActivity.getPackageName();
                activityName = taskRunnings.get(0).topActivity.getClassName();
            }
        }

        // The cache is updated before the empty check, so the next poll falls back to whatever was
        // read here.
        mLastFgPkgName = packageName;
        mLastFgActName = activityName;

        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Case-insensitive compare against the last reported name, so each package is reported
        // once per switch rather than on every poll.
        if (packageName.equalsIgnoreCase(newPkgName)) {
            return;
        }

        // These fields are read later on the handler thread. The message only signals that they
        // changed.
        oldPkgName = newPkgName;
        newPkgName = packageName;
        mHandler.sendEmptyMessage(UPDATE_TOP_TASK_PKG_NAME);
    }

    public static void startService(Context context) {
        Intent it = new Intent(context, CheckTopTaskService.class);
        context.startService(it);
    }

    private String oldPkgName = "";
    private String newPkgName = "";

    private final int UPDATE_TOP_TASK_PKG_NAME = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TOP_TASK_PKG_NAME: {
                    notifyObservers(oldPkgName, newPkgName);
                }
                break;
            }
        }
    };
}
