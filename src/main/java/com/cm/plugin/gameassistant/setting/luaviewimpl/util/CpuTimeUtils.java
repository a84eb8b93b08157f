/*
 * Samples the cumulative CPU time counters from the aggregate first line of /proc/stat and turns
 * two samples into a usage percentage. Callers take one CpuTimeStat with getCpuTimeStat, take
 * another later, and pass both to calculateCpuUsage. A failed read yields null, to which
 * calculateCpuUsage answers 5.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuTimeUtils {

    public static class CpuTimeStat {
        public long mUserTime;
        public long mNiceTime;
        public long mSystemTime;
        public long mIdleTime;
        public long mIOWaitTime;
        public long mIRQTime;
        public long mSoftIRQTime;

        public long getTotalTime() {
            return mUserTime + mNiceTime + mSystemTime + mIdleTime + mIOWaitTime + mIRQTime + mSoftIRQTime;
        }
    }

    public static CpuTimeStat getCpuTimeStat() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // Splitting on single spaces leaves an empty element at index 1, because the kernel
            // writes two spaces after the "cpu" label, so the counters start at index 2.
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        CpuTimeStat stat = null;
        try {
            stat = new CpuTimeStat();
            stat.mUserTime = Long.parseLong(cpuInfos[2]);
            stat.mNiceTime = Long.parseLong(cpuInfos[3]);
            stat.mSystemTime = Long.parseLong(cpuInfos[4]);
            stat.mIdleTime = Long.parseLong(cpuInfos[5]);
            stat.mIOWaitTime = Long.parseLong(cpuInfos[6]);
            stat.mIRQTime = Long.parseLong(cpuInfos[7]);
            stat.mSoftIRQTime = Long.parseLong(cpuInfos[8]);
        } catch (Exception e) {
            e.printStackTrace();
            stat = null;
        }
        return stat;
    }

    public static int calculateCpuUsage(CpuTimeStat statOld, CpuTimeStat statNew) {
        if (statOld == null || statNew == null) {
            return 5;
        }
        // Subtracts the second argument's counters from the first's. With differences of 200 total
        // and 150 idle, the result is 100 * 50 / 200 = 25.
        long totalTimeDis = statOld.getTotalTime() - statNew.getTotalTime();
        long idleTimeDis = statOld.mIdleTime - statNew.mIdleTime;
        if (totalTimeDis == 0) {
            return 0;
        }
        return (int) (100L * (totalTimeDis - idleTimeDis) / totalTimeDis);
    }
}
