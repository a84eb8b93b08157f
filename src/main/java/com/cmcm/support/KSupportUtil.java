/*
 * Static helpers for the reporting code. They locate and create numbered directories under the app
 * files dir, count files in them, measure day gaps, and size public headers through NativeCrypto.
 * The header helpers turn a missing native library into a null header and a length of 0, which
 * KSupportPoster passes on.
 */
package com.cmcm.support;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cmcm.support.base.KFileUtil;
import com.cmcm.support.jni.NativeCrypto;

import java.io.File;

public class KSupportUtil {

    public static final String LOG_TAG = "KSupport";

    public static final char SEP_CHAR = '_';
    public static final String FILE_EXT = ".ich";

    public static File getExisted_CACHE_DIR(Context context, int pprioriry, String strDir) {
        // Returns null unless the directory already exists; nothing is created.
        return getExistsDir(get_CACHE_DIR(context, pprioriry, strDir));
    }

    public static File get_CACHE_DIR(Context context, int pprioriry, String strDir) {
        File file = null;

        if (context != null) {
            File cacheDir = context.getFilesDir();
            if (cacheDir != null) {
                // The name is strDir followed by the priority, so strDir "cache" with priority 2
                // gives files/cache2. A null context or files dir yields null.
                file = new File(cacheDir, strDir + Integer.toString(pprioriry));
            }
        }
        return file;
    }

    public static File getExistsDir(File file) {
        if (file == null) {
            file = null;
        } else {
            if (!file.isDirectory() || !file.exists()) {
                file = null;
            }
        }

        return file;
    }

    public static long getDayDiff(long dateCache) {
        long diff = 0;
        final long dateNow = System.currentTimeMillis();

        // Integer division drops partial days, so a gap of 36 hours gives 1.
        diff = (long) ((dateNow - dateCache) / 1000 / (60 * 60 * 24) + 0.5);
        return diff;
    }

    public static byte[] encodeHeader(String tablePublic, String dataPublic, int prodid, String fKfmtPath) {
        byte[] publicHeader = null;
        // Any null input skips the native call and gives a null header. Only UnsatisfiedLinkError
        // is caught, so other errors reach the caller.
        if (tablePublic != null && dataPublic != null && fKfmtPath != null) {
            try {
                publicHeader = NativeCrypto.c(tablePublic, dataPublic, fKfmtPath);
            }catch (java.lang.UnsatisfiedLinkError e) {
                CheckMoreCrashInfo();
            }
        }

        return publicHeader;
    }

    public static byte[] encodeAutoHeader(String dataPublic) {
        byte[] publicHeader = null;
        if (dataPublic != null ) {
            try {
                publicHeader = NativeCrypto.b1(dataPublic);
            }catch (java.lang.UnsatisfiedLinkError e) {
                CheckMoreCrashInfo();
            }
        }

        return publicHeader;
    }

    public static int calcPublicHeaderLength(String tablePublic, String dataPublic, int prodid, String fKfmtPath) {
        byte[] publicHeader = encodeHeader(tablePublic, dataPublic, prodid, fKfmtPath);
        // 0 stands for no header, e.g. when the native library did not load.
        return publicHeader != null ? publicHeader.length : 0;
    }

    public static int calcAutoPublicHeaderLength(String dataPublic) {
        byte[] publicHeader = encodeAutoHeader(dataPublic);
        return publicHeader != null ? publicHeader.length : 0;
    }

    /**
     * 加密库加载失败时调用, 目前为空实现
     */
    public static void CheckMoreCrashInfo() {
    }

    public static int getIchCount_CACHE_DIR(Context context, int pprioriry, String strDir) {
        int rlt = 0;
        File dir_ich = getExisted_CACHE_DIR(context, pprioriry, strDir);
        if (dir_ich != null) {
            final String dir_path = dir_ich.getAbsolutePath();
            // Gives 0 when the directory does not exist; it is not created here.
            rlt = KFileUtil.pathFileCount(dir_path);
        }
        return rlt;
    }

    public static File getExistOrCreate_CACHE_DIR(Context context, int pprioriry, String strDir)
    {
        File newDir = null;
        File dir = get_CACHE_DIR(context, pprioriry, strDir);
        if (dir != null) {
            if (dir.exists()) {
                // A plain file at the path is deleted and replaced by a directory. mkdir creates
                // only the last level, so the files dir itself must exist.
                if (dir.isFile()) {
                    dir.delete();
                    dir.mkdir();
                }
            } else {
                dir.mkdir();
            }

            // The result is null whenever creation failed.
            if (dir.exists()) {
                newDir = dir;
            }
        }

        return newDir;
    }

    /**
     * Use context.getFilesDir() to get, sometimes return NULL, so retry a few times.
     * Falls back to a path like: /data/data/[PackageName]/files/
     */
    @SuppressLint("SdCardPath")
    public static File getFilesDir(Context ctx) {
        if (ctx == null)
            return null;

        final int RETRY_COUNT = 3;
        final long RETRY_PAUSE = 166; // ms

        File filesDir = null;

        // Up to three tries, sleeping 166 ms after each null result including the last, so a
        // device that keeps returning null waits about 498 ms before the fallback. An interrupt
        // ends a pause early and the loop goes on.
        for (int i = 0; i < RETRY_COUNT; ++i) {
            filesDir = ctx.getFilesDir();
            if (filesDir != null)
                break;
            try {
                Thread.sleep(RETRY_PAUSE);
            } catch (InterruptedException e) {
            }
        }

        if (filesDir == null) {
            // The fallback is built from the package name and is not checked for existence.
            filesDir = new File("/data/data/" + ctx.getPackageName() + "/files/");
        }

        return filesDir;
    }
}
