/*
 * Queues table/value log records in memory and appends them, from a background writer thread, to
 * two rotating files under the app's files directory. log() adds an item under the list lock, then
 * sendWriteLogMsg() starts the writer or wakes it. The writer drains the list, waits on mSem when
 * the list is empty, and exits after a final check made under the instance monitor. getLogFile()
 * keeps returning the current file until a write takes it past the size limit; getRightLogFile()
 * then picks log.0 or log.1, or rotates them.
 */
package com.cmcm.support.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class InfocLog {
    private static final String LogDirPath = "/infoc/log";
    private static final String LOG_FILE_NAME_FIRST = "log.0";
    private static final String LOG_FILE_NAME_SECOND = "log.1";
    /**
     * 512 * 1024 = 524288 bytes, the size at which a log file counts as full.
     */
    private static final long MAX_FILE_SIZE = 512 * 1024;
    /**
     * 30000 ms, how long an idle writer waits for new items before it tries to exit.
     */
    private static final long THREAD_RETAIN_TIME = 1000 * 30;
    /**
     * Time, table, data and source, joined by a fixed separator and ended with a newline, so each
     * record takes one line.
     */
    private static final String LOG_FMT = "%s!@#$#@!%s!@#$#@!%s!@#$#@!%s\n";

    static class LogItem {
        String tableName;
        String data;
        String src;
    }

    /**
     * Used only as the monitor for the writer's timed wait and for the notifyAll that wakes it.
     */
    private static final byte[] mSem = new byte[1];
    private static final Object nDateFormatLock = new Object();
    private static InfocLog mInstance = new InfocLog();
    private String filesDirPath;

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Thread mWriteThread = null;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            for (;;) {
                LogItem tmpItem = getItemFromList();
                if (tmpItem == null) {
                    // Returns after up to THREAD_RETAIN_TIME, or sooner when sendWriteLogMsg calls
                    // notifyAll.
                    waitForNewWrite();
                    tmpItem = getItemFromList();
                }

                // The recheck is made under the same monitor as the synchronized sendWriteLogMsg.
                // An item that log() queues after this check waits until mWriteThread is null,
                // which makes sendWriteLogMsg start a new thread, so the item is still written.
                if (tmpItem == null) {
                    synchronized (InfocLog.this) {
                        tmpItem = getItemFromList();
                        if (tmpItem == null) {
                            mWriteThread = null;
                            return;
                        }
                    }
                }
                writeDataToFile(tmpItem);
            }
        }
    };

    private File mCurrentLogFile = null;
    private final LinkedList<LogItem> mLogItemList = new LinkedList<LogItem>();

    private InfocLog() {
    }

    public static void log(Context ctx, String tableName, String val, boolean force) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(val)) {
            return;
        }

        synchronized (mInstance.mLogItemList) {
            LogItem item = new LogItem();
            item.tableName = tableName;
            item.data = val;
            // force only changes this label, giving "plugin  force" or "plugin  unForce"; queuing
            // is the same either way.
            item.src = "plugin  " + (force ? "force" : "unForce");
            mInstance.mLogItemList.addLast(item);
        }

        // The path is taken from the first context and then cached, so ctx is read only while
        // filesDirPath is still empty.
        if (TextUtils.isEmpty(mInstance.filesDirPath)) {
            mInstance.filesDirPath = ctx.getFilesDir().getAbsolutePath();
        }
        mInstance.sendWriteLogMsg();
    }

    public synchronized void sendWriteLogMsg() {
        // Starts a writer only when there is none or the old one has ended, so at most one is
        // started per call.
        if (mWriteThread == null || !mWriteThread.isAlive()) {
            mWriteThread = new Thread(mRunnable, "InfocLog:writeThread");
            mWriteThread.start();
        }
        synchronized (mSem) {
            mSem.notifyAll();
        }
    }

    /**
     * Removes from the head, so items come out in the order log() added them; returns null when
     * the list is empty.
     */
    private LogItem getItemFromList() {
        LogItem item = null;
        synchronized (mLogItemList) {
            if (!mLogItemList.isEmpty()) {
                item = mLogItemList.remove();
            }
        }
        return item;
    }

    private void waitForNewWrite() {
        synchronized (mSem) {
            try {
                mSem.wait(THREAD_RETAIN_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeDataToFile(LogItem item) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        String dateStr = null;
        // SimpleDateFormat is not thread-safe, so the formatter shared by the instance is used
        // only under this lock.
        synchronized (nDateFormatLock) {
            dateStr = mDateFormat.format(new Date());
        }
        final String logMsg = String.format(LOG_FMT, dateStr, item.tableName, item.data, item.src);

        FileLock fileLock = null;
        FileChannel channel = null;
        try {
            // Mode "rw" creates the file if it is missing; seeking to its length makes the channel
            // write append at the end.
            RandomAccessFile file2 = new RandomAccessFile(file, "rw");
            file2.seek(file2.length());
            channel = file2.getChannel();
            // Blocks until an exclusive lock on the whole file is held, so another process holding
            // the lock cannot interleave writes.
            fileLock = channel.lock();
            channel.write(ByteBuffer.wrap(logMsg.getBytes("utf-8")));
            // For example, a file at 524000 bytes plus a 300-byte record reaches 524300 ≥ 524288;
            // clearing the cached file makes the next write pick a file again.
            if (file.length() >= MAX_FILE_SIZE) {
                mCurrentLogFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeFileLock(fileLock);
            closeFileChannel(channel);
        }
    }

    private void closeFileLock(FileLock lock) {
        try {
            if (lock != null) {
                lock.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeFileChannel(FileChannel channel) {
        try {
            if (channel != null) {
                channel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeOutputStream(OutputStream fos) {
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getLogFile() {
        // check current log file is valid.
        if (mCurrentLogFile != null && mCurrentLogFile.canWrite()) {
            return mCurrentLogFile;
        }

        final String path = mInstance.filesDirPath + LogDirPath;
        // If the directory cannot be found or created, this returns null and writeDataToFile drops
        // the item.
        if (!parentDirsExist(path)) {
            return null;
        }

        mCurrentLogFile = getRightLogFile(path);
        return mCurrentLogFile;
    }

    private boolean parentDirsExist(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            File file = new File(dirPath);
            if (file.exists() || file.mkdirs()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries log.0 first, then log.1, creating each if missing. For example, with log.0 at 600 KB
     * and no log.1, log.1 is created and returned.
     */
    private File getRightLogFile(String dirPath) {
        final File firstFile = new File(dirPath, LOG_FILE_NAME_FIRST);
        if (isLogFileValid(firstFile)) {
            return firstFile;
        }

        final File secondFile = new File(dirPath, LOG_FILE_NAME_SECOND);
        if (isLogFileValid(secondFile)) {
            return secondFile;
        }

        // both files full: drop the oldest and start a fresh second file
        if (isFileOverSize(firstFile) && isFileOverSize(secondFile)) {
            firstFile.delete();
            secondFile.renameTo(firstFile);
            try {
                secondFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Also reached when only one file is oversize or a file could not be created; secondFile
        // is then returned with no further check.
        return secondFile;
    }

    private boolean isFileOverSize(File file) {
        return file != null && file.exists() && file.length() >= MAX_FILE_SIZE;
    }

    /**
     * Creates the file if it is missing; returns true only when it then exists and holds fewer
     * than MAX_FILE_SIZE bytes.
     */
    private boolean isLogFileValid(File file) {
        if (file != null) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            if (file.exists() && file.length() < MAX_FILE_SIZE) {
                return true;
            }
        }
        return false;
    }
}
