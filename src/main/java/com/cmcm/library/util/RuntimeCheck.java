/*
 * Classifies the current process as worker, debug or UI from its name, and records the thread that
 * ran init as the main thread. It then offers assertions built on those flags. init must run once,
 * early, on the main thread, because the Check methods compare against the recorded thread and
 * flags. The assertions throw only when HostHelper reports a debug build; otherwise they do
 * nothing.
 */
package com.cmcm.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.library.host.HostHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class RuntimeCheck {
    static private String CMCAR_SERVICE_PROCESSNAME = ":worker";
    static private String CMCAR_DEBUG_PROCESSNAME = ":debug";

    static private Thread s_mainThread = null;
    static private boolean s_bIsWorkerProcess = false;
    static private boolean s_bIsUiProcess = false;
    static private boolean s_bIsDebugProcess = false;

    static public void init(Context context) {
        try {
            String procName = getProcessName(context);
            doInit(procName);
        } catch (Throwable t) {
            if (HostHelper.getInstance().isDebug()) {
                // Debug builds rethrow so a bad process name fails fast; release builds only print
                // the error and leave the flags unset.
                throw t;
            } else {
                t.printStackTrace();
            }
        }
    }

    static private void doInit(String procName) {
        // Whichever thread calls init becomes the reference for CheckMainUIThread and
        // CheckNoUIThread.
        s_mainThread = Thread.currentThread();

        // Order matters: "app:worker" sets the worker flag, "app:debug" the debug flag, plain
        // "app" the UI flag, and any other suffix such as "app:push" sets none.
        if (procName.contains(CMCAR_SERVICE_PROCESSNAME)) {
            s_bIsWorkerProcess = true;
        } else if (procName.contains(CMCAR_DEBUG_PROCESSNAME)){
            s_bIsDebugProcess = true;
        } else if (isUIProcess(procName)) {
            s_bIsUiProcess = true;
        }

    }
    
    static private boolean isUIProcess(String procName) {
        return (!TextUtils.isEmpty(procName) && !procName.contains(":"));
    } 
    
    /**
     * Overrides detection, for example for a process whose name lacks the worker suffix; the debug
     * flag is left as it is.
     */
    static public void SetWorkerProcess() {
        s_bIsUiProcess = false;
        s_bIsWorkerProcess = true;
    }

    static public void CheckUiProcess() {
        if (!s_bIsUiProcess && HostHelper.getInstance().isDebug()) {
            throw new RuntimeException("Must run in UI Process");
        }
    }

    static public void CheckWorkerProcess() {
        if (!s_bIsWorkerProcess && HostHelper.getInstance().isDebug()) {
            throw new RuntimeException("Must run in Worker Process");
        }
    }

    static public void CheckMainUIThread() {
        // Before init, s_mainThread is null, so this throws on every thread in debug builds.
        if (Thread.currentThread() != s_mainThread && HostHelper.getInstance().isDebug()) {
            throw new RuntimeException("Must run in UI Thread");
        }
    }

    static public void CheckNoUIThread() {
        // Before init this never throws, since the current thread is never null.
        if (Thread.currentThread() == s_mainThread && HostHelper.getInstance().isDebug()) {
            throw new RuntimeException("Must not run in UI Thread");
        }
    }

    static public boolean IsUIProcess() {
        return s_bIsUiProcess;
    }

    static public boolean IsWorkerProcess() {
        return s_bIsWorkerProcess;
    }

    public static String getProcessName(Context context) {

        final String CMDLINE_PATH = "/proc/self/cmdline";
        File cmdlineFile = new File(CMDLINE_PATH);

        if (cmdlineFile.exists() && !cmdlineFile.isDirectory()) {
            String procName;
            BufferedReader ins = null;
            try {
                ins = new BufferedReader(new InputStreamReader(new FileInputStream(cmdlineFile)));
                // cmdline holds NUL-separated arguments and no newline, so readLine returns the
                // whole content; trim then strips leading and trailing NULs, because they are
                // below U+0020.
                procName = ins.readLine();
                if (!TextUtils.isEmpty(procName)) {
                    return procName.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }

        int sdkInt = Build.VERSION.SDK_INT;
        // Fallback that finds this pid among the running app processes, tried only on API 21 and
        // later.
        if (sdkInt >= 21) {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
                if (appProcessInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
                        if (info.pid == android.os.Process.myPid()) {
                            return info.processName.trim();
                        }
                    }
                }
            }
        }

        // As a last resort, returns the application's declared process name, which names the
        // default process and may not match a :worker or :debug process.
        return context.getApplicationInfo().processName;
    }
}
