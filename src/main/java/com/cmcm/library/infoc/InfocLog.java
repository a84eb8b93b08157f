/*
 * Appends log entries to files under the app's files directory from a background writer thread.
 * log queues an item and calls sendWriteLogMsg, which starts a writer if none is alive and wakes
 * it through mSem. The writer drains the queue, waits up to THREAD_RETAIN_TIME when the queue is
 * empty, and exits if nothing arrived. Each entry is one line: time, table, data and source,
 * separated by a fixed marker. Writes alternate between two files, log.0 and log.1, each kept near
 * MAX_FILE_SIZE.
 */
package com.cmcm.library.infoc;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.library.host.HostHelper;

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

    /**
     * 30000 ms is how long an idle writer waits for new items before it ends.
     */
    private static final long THREAD_RETAIN_TIME = 30000;
    /**
     * SimpleDateFormat is not thread-safe, so every use goes through nDateFormatLock.
     */
    private final static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static String LOG_FMT = "%s!@#$#@!%s!@#$#@!%s!@#$#@!%s%n";
    /**
     * 512 * 1024 bytes; a file at or past this size is no longer picked for writes.
     */
    private final static long MAX_FILE_SIZE = 512 * 1024;

    private final static String LogDirPath = "/infoc/log";
    private static Context mContext;
    private static final byte[] mSem = new byte[1];

    private final static Object nDateFormatLock = new Object();


    private Thread mWriteThread = null;
    /**
     * After an empty wait, the re-check and the clearing of mWriteThread happen under the InfocLog
     * monitor, which sendWriteLogMsg also holds. An item queued in that window is either picked up
     * here or makes sendWriteLogMsg see a null thread and start a new one.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            do {
                LogItem logItem = getItemFromList();
                if (logItem == null) {
                    waitForNewWrite();
                    synchronized (InfocLog.this) {
                        logItem = getItemFromList();
                        if (logItem == null) {
                            mWriteThread = null;
                        }
                    }
                }
                if (logItem == null) {
                    return;
                } else {
                    writeDataToFile(logItem);
                }
            } while (true);
        }
    };

    private File mCurrentLogFile = null;

    private static final String LOG_FILE_NAME_FIRST = "log.0";
    private static final String LOG_FILE_NAME_SECOND = "log.1";

    private LinkedList<LogItem> mLogItemList = new LinkedList<LogItem>();


    private static InfocLog mInstance = new InfocLog();

    /**
     * Takes the host's application context once, because mInstance is built eagerly at class load.
     */
    private InfocLog() {
        mContext = HostHelper.getInstance().getAppContext();
    }

    /**
     * An empty table name or empty data is ignored; the item is queued before the writer is
     * signalled.
     */
    public static void log(String tableName, String data) {
        if (!TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(data)) {
            synchronized (mInstance.mLogItemList) {
                LogItem logItem = new LogItem();
                logItem.tableName = tableName;
                logItem.data = data;
                logItem.src = "GameMaster";

                mInstance.mLogItemList.addLast(logItem);
            }
            mInstance.sendWriteLogMsg();
        }
    }

    /**
     * notifyAll wakes a writer that is already waiting, so it does not sit out the whole timeout.
     */
    public synchronized void sendWriteLogMsg() {
        if (mWriteThread == null || !mWriteThread.isAlive()) {
            mWriteThread = new Thread(mRunnable, "InfocLog:writeThread");
            mWriteThread.start();
        }

        synchronized (mSem) {
            mSem.notifyAll();
        }
    }

    private LogItem getItemFromList() {
        LogItem logItem = null;
        synchronized (mLogItemList) {
            if (!mLogItemList.isEmpty()) {
                logItem = mLogItemList.remove();
            }
        }
        return logItem;
    }

    private void waitForNewWrite() {
        synchronized (mSem) {
            try {
                mSem.wait(THREAD_RETAIN_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * When no log file is available, the item is dropped. Otherwise the file is opened, positioned
     * at its end and written under an exclusive channel lock. Once the file reaches MAX_FILE_SIZE,
     * the cached file is cleared so the next write picks a file again.
     */
    private void writeDataToFile(LogItem logItem) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        File logFile = getLogFile();
        if (logFile == null) {
            return;
        }
        String curTimeStr;
        synchronized (nDateFormatLock) {
            curTimeStr = mDateFormat.format(new Date());
        }
        String logMsg = String.format(LOG_FMT, curTimeStr, logItem.tableName, logItem.data, logItem.src);
        try {
            RandomAccessFile raFile = new RandomAccessFile(logFile, "rw");
            // The channel shares this file position, so the write below appends to the file.
            raFile.seek(raFile.length());
            fileChannel = raFile.getChannel();
            fileLock = fileChannel.lock();
            ByteBuffer byteBuffer = ByteBuffer.wrap(logMsg.getBytes("utf-8"));
            fileChannel.write(byteBuffer);
            if (logFile.length() >= MAX_FILE_SIZE) {
                mCurrentLogFile = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeFileLock(fileLock);
            closeFileChannel(fileChannel);
        }
    }

    private void closeFileLock(FileLock lock) {
        if (null != lock) {
            try {
                lock.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeFileChannel(FileChannel channel) {
        if (null != channel) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeOutputStream(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the cached file while it is writable. Otherwise it ensures the directory exists and
     * picks a file again, returning null if the directory cannot be made.
     */
    private File getLogFile() {
        if (mCurrentLogFile != null && mCurrentLogFile.canWrite()) {
            return mCurrentLogFile;
        }

        String logDir = mContext.getFilesDir() + LogDirPath;
        if (!parentDirsExist(logDir)) {
            return null;
        }

        mCurrentLogFile = getRightLogFile(logDir);

        return mCurrentLogFile;
    }

    private boolean parentDirsExist(String path) {
        boolean exist = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null && (file.exists() || file.mkdirs())) {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * Picks log.0 while it is under the cap, else log.1. When both are full, log.1 replaces log.0
     * and an empty log.1 is created and returned. Example: with log.0 at 600 KB and log.1 at 520
     * KB, the old log.1 becomes log.0 and writing continues in a new log.1.
     */
    private File getRightLogFile(String logDir) {
        File file = new File(logDir, LOG_FILE_NAME_FIRST);
        if (isLogFileValid(file)) {
            return file;
        } else {
            file = new File(logDir, LOG_FILE_NAME_SECOND);
            if (!isLogFileValid(file)) {
                if (isFileOverSize(new File(logDir, LOG_FILE_NAME_FIRST)) && isFileOverSize(file)) {
                    new File(logDir, LOG_FILE_NAME_FIRST).delete();
                    file.renameTo(new File(logDir, LOG_FILE_NAME_FIRST));
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                }
            }
        }
        return file;
    }

    private boolean isFileOverSize(File f) {
        return (f != null && f.exists() && f.length() >= MAX_FILE_SIZE);
    }

    /**
     * Creates the file if it is missing. It counts as usable only if it exists and is under
     * MAX_FILE_SIZE; a failed creation gives false.
     */
    private boolean isLogFileValid(File f) {
        if (f != null) {
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return (f.exists() && f.length() < MAX_FILE_SIZE);
        }
        return false;
    }

    /**
     * One queued entry, filled by log and read by writeDataToFile.
     */
    static class LogItem {
        String tableName;
        String data;
        String src;
    }

}
