/*
 * Drives the clock, CPU and memory labels while the panel is shown. start schedules two tasks on
 * one java.util.Timer thread. Every 500 ms a CPU sample is taken and compared with the previous
 * one. Every 1000 ms a task reads total memory once and then posts refresh to the main looper,
 * because the text views must be updated on the UI thread. Fields written on the timer thread and
 * read on the main thread are guarded by this object's lock. stop cancels the timer and drops the
 * CPU baseline, so the next start begins a new measurement.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.util.CpuTimeUtils;
import com.cm.plugin.gameassistant.setting.luaviewimpl.util.MemInfoReader;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class TimerRefreshViewMgr {
    private Context mContext;
    private Timer mTimer;
    private CpuTimeUtils.CpuTimeStat mCpuTimeStatStart;

    private TextView mTextViewTime;
    private TextView mTextViewCpu;
    private TextView mTextViewMemory;
    private Handler mHandler;

    private int mCpuUsage;
    private long mTotalMemSize;

    private ActivityManager mActivityManager;

    public TimerRefreshViewMgr(Context context, View viewRoot) {
        mContext = context;

        mTextViewTime = (TextView)viewRoot.findViewById(R.id.id_text_view_time);
        mTextViewCpu = (TextView)viewRoot.findViewById(R.id.id_cpu_info);
        mTextViewMemory = (TextView)viewRoot.findViewById(R.id.id_mem_info);

        mHandler = new Handler(Looper.getMainLooper());
        mActivityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void start() {
        // Cancelling first means calling start twice leaves only one timer and one pair of tasks
        // running.
        stop();
        if (null == mTimer) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    calculateCpuUsage();
                }
            }, 0, 500);

            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (TimerRefreshViewMgr.this) {
                        // Zero means total memory has not been read yet. It is read once per
                        // instance and kept across stop and start.
                        if (0 == mTotalMemSize) {
                            MemInfoReader memInfoReader = new MemInfoReader();
                            memInfoReader.readMemInfo();
                            mTotalMemSize = memInfoReader.getTotalSize();
                        }
                    }

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    public void stop() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
            mCpuTimeStatStart = null;
        }
    }

    private void calculateCpuUsage() {
        synchronized (TimerRefreshViewMgr.this) {
            // The first tick only records a baseline, so mCpuUsage keeps its previous value (0 at
            // first) until the next tick 500 ms later. Each later tick measures usage over the
            // last interval and makes its own sample the next baseline.
            if (null == mCpuTimeStatStart) {
                mCpuTimeStatStart = CpuTimeUtils.getCpuTimeStat();
            } else {
                CpuTimeUtils.CpuTimeStat cpuTimeStatEnd = CpuTimeUtils.getCpuTimeStat();
                synchronized (TimerRefreshViewMgr.this) {
                    mCpuUsage = CpuTimeUtils.calculateCpuUsage(mCpuTimeStatStart,cpuTimeStatEnd);
                }
                mCpuTimeStatStart = cpuTimeStatEnd;
            }
        }
    }

    private void refresh() {
        refreshTime();
        refreshCpuInfo();
        refreshMemInfo();
    }

    private void refreshTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY); //时
        int minute = c.get(Calendar.MINUTE); //分
        int second = c.get(Calendar.SECOND); //秒
        // Shows 24-hour time in two-digit fields, so 9:05:03 is shown as "09:05:03".
        mTextViewTime.setText(String.format("%02d:%02d:%02d", hour, minute, second));
    }

    private void refreshCpuInfo() {
        String cpuUsageText;
        synchronized (TimerRefreshViewMgr.this) {
            cpuUsageText = String.format("%d", mCpuUsage);
        }

        mTextViewCpu.setText(cpuUsageText + "%");
    }

    private void refreshMemInfo() {
        long availMemPercentage = -1;
        synchronized (TimerRefreshViewMgr.this) {
            if (mTotalMemSize > 0) {
                // Integer percentage of available over total, truncated. For example, available
                // 1500000 and total 4000000 give 150000000 / 4000000 = 37, shown as "37%".
                availMemPercentage = (100 * getAvailMemSize()) / mTotalMemSize;
            }
        }
        // Until total memory has been read, the label shows 1%.
        if (availMemPercentage < 0) {
            availMemPercentage = 1;
        }
        mTextViewMemory.setText(String.format("%d", availMemPercentage) + "%");
    }

    private long getAvailMemSize() {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // ActivityManager.getMemoryInfo fills the MemoryInfo object, and its availMem field is the
        // system's available memory in bytes.
        mActivityManager.getMemoryInfo(outInfo);
        return outInfo.availMem;
    }
}
