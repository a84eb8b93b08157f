/*
 * Classifies file paths or URLs by their extension and checks a file's size against a limit.
 */
package com.cmcm.library.util;

import android.text.TextUtils;

import com.cmcm.library.log.CommonLogUtils;

import java.io.File;

public class FileUtils {

    public static final int PIC_SELECT_TYPE_IMAGE = 1;
    public static final int PIC_SELECT_TYPE_VIDEO = 2;

    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.indexOf(".") == -1) {
            return false;
        }
        // Keeps the suffix from the last dot and compares it case-sensitively: "a.gif" gives true,
        // while "a.GIF" or "a.gif?x=1" gives false.
        url = url.substring(url.lastIndexOf("."), url.length());
        if (".gif".equals(url)) {
            return true;
        }
        return false;
    }

    public static int getFileType(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Extensions are matched on the lowercased string, so "A.PNG" gives 1 (image), and an
            // unmatched or empty input gives -1.
            if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".jpeg")) {
                return PIC_SELECT_TYPE_IMAGE;
            } else if (url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith("avi") || url.toLowerCase().endsWith(".3gp") || url.toLowerCase().endsWith(".mp5")) {
                // 视频
                return PIC_SELECT_TYPE_VIDEO;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Returns false only when the file exists and is strictly smaller than eachVideoSize; an empty
     * path, a missing file or a size equal to the limit (10 bytes with a limit of 10) all return
     * true.
     */
    public static boolean isGreaterFile(String url, long eachVideoSize) {
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            CommonLogUtils.e("==============================:" + file.length());
            if (file.exists() && file.length() < eachVideoSize) {
                return false;
            }
        }
        return true;
    }
}
