package com.cm.plugin.gameassistant.setting.luaviewimpl.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the total memory of the device from /proc/meminfo.
 */
public class MemInfoReader {
    private long mTotalSize;

    public void readMemInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // e.g. "MemTotal:        8010028 kB"
                if (line.startsWith("MemTotal:")) {
                    mTotalSize = Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                    break;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bytes; 0 until readMemInfo has read them.
     */
    public long getTotalSize() {
        return mTotalSize;
    }
}
