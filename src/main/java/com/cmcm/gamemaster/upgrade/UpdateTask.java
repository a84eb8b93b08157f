/*
 * Base for background update jobs run by UpdateManager's handler thread. It carries a stop flag, a
 * last-error code from the ERROR_ constants and a type value. urlDownload streams a remote file in
 * 8 KB chunks to a UrlNotify callback and checks the total size and an optional MD5. Static
 * helpers decide whether a switch value allows apk updates and whether an ini-listed version is
 * newer than the current one.
 */
package com.cmcm.gamemaster.upgrade;

import android.content.ComponentName;
import android.content.Context;

import com.cmcm.gamemaster.MyApp;
import com.cmcm.gamemaster.upgrade.util.Miscellaneous;
import com.cmcm.library.util.VersionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;

abstract class UpdateTask implements Runnable {
    static final int ERROR_SUCCESS = 0;
    static final int ERROR_FAILED = 1;
    static final int ERROR_USER_ABORT  = 2;
    static final int ERROR_INVALID_INI = 3;
    static final int ERROR_INVALID_ZIP = 4;
    static final int ERROR_FILE_SYSTEM = 5;
    static final int ERROR_FILE_IO     = 6;
    static final int ERROR_FILE_PATCH  = 7;
    static final int ERROR_NOT_ENOUGH_DISK = 8;
    static final int ERROR_MD5_MISMATCH = 9;
    static final int ERROR_NETWORK = 10;
    static final int ERROR_UPDATE_ID_NOT_MATCH = 11;
    static final int ERROR_UPDATE_VER_NOT_MATCH = 12;
    static final int ERROR_ZIP_FILE_NOT_FOUND = 13;
    static final int ERROR_ZIP_FILE_MD5_NOT_MATCH = 14;
    static final int ERROR_ZIP_FILE_EXCEPTION = 15;

    /**
     * Starts as ERROR_SUCCESS and changes only through setLastError.
     */
    private int lastError = ERROR_SUCCESS;

    /**
     * Volatile so that a value written on one thread is seen by isStopped on another. In this
     * class, only startup writes it.
     */
    private volatile boolean stop = false;

    private Integer type;
    private static final int HTTP_TIMEOUT = 50 * 1000;
    static final int TYPE_UNKNOWN  = 0;
    static final int TYPE_AUTO_UPDATE_APK = 4;

    /**
     * True only for switch values 1, 2, 3, 7 and 8; for example, 0 or 4 gives false.
     */
    static boolean canUpdateApk(int updateSwitch) {

        if (
                updateSwitch == 2
              || updateSwitch == 3 || updateSwitch == 7 || updateSwitch == 8
              || updateSwitch == 1) {
            return true;
        } else {
            return false;
        }

    }

    boolean isStopped() {
        return stop;
    }

    void startup() {
        stop = false;
    }


    void setLastError(int lastError) {
        this.lastError = lastError;
    }
    UpdateTask(int tp) {
        type = tp;
    }
    /**
     * A return value of 0 keeps the download going. Any other value stops it and becomes
     * urlDownload's result.
     */
    interface UrlNotify {
        // notify user get the data
        //   return value 0 OK
        //                else  ERROR , abort get
        int urlDown(byte[] data, int count);
    }
    int urlDownload(String urlRoot , UpdateIni.Item data, UrlNotify notify) {

        // Root and item path are joined with no separator, so root "r/" and path "a.apk" give
        // "r/a.apk".
        String urlDownload =  urlRoot +data.path;

        return urlDownloadImpl(urlDownload, data, notify);

    }
    private int  urlDownloadImpl(String  urlDownload , UpdateIni.Item data , UrlNotify notify) {
        InputStream inputStream = null;
        int byteCount ;
        int bytesTotal = 0;


        int res;
        // Starts as ERROR_NETWORK, so the early return on an HTTP status of 400 or above reports a
        // network error.
        int errno = ERROR_NETWORK;
        try {
            URL url = new URL(urlDownload);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(HTTP_TIMEOUT);
            conn.setReadTimeout(HTTP_TIMEOUT);
            conn.setUseCaches(false);
            conn.connect();
            if (conn instanceof  HttpURLConnection) {
                HttpURLConnection httpConn = (HttpURLConnection)conn ;

                if (httpConn.getResponseCode() >= 400) {
                    httpConn.disconnect();
                    return errno;
                }

            }
            inputStream = conn.getInputStream();
            MessageDigest messDigest = null;
            // The MD5 digest is computed only when the item lists an md5. DigestInputStream
            // updates it as each chunk is read.
            if (data.md5 != null) {
                messDigest = MessageDigest.getInstance("MD5");

                inputStream = new DigestInputStream(inputStream, messDigest);
            }

            byte[] buffer = new byte[8192];

            while ((byteCount = inputStream.read(buffer)) > 0) {
                res = notify.urlDown(buffer, byteCount);
                if (res != 0) {
                    errno = res;
                    return errno;
                } else {
                    bytesTotal += byteCount;
                }
            }
            // A size of 0 skips the length check. Example: size 1000 with 900 bytes received gives
            // ERROR_NETWORK even if the MD5 would match. The hex digest is compared with the
            // item's md5 ignoring case.
            if (data.size == 0 || data.size == bytesTotal) {
                if (messDigest != null) {
                    String fileMd5 = Miscellaneous.encodeHex(messDigest.digest());
                    if (fileMd5.compareToIgnoreCase(data.md5) != 0) {
                        errno = ERROR_MD5_MISMATCH;
                        return errno;
                    }
                }

                errno = ERROR_SUCCESS;
            } else {
                errno = ERROR_NETWORK;
            }

        } catch (Exception ex) {
            // Any exception, including a malformed URL or a read timeout, is reported as
            // ERROR_NETWORK.
            errno = ERROR_NETWORK;

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return errno;
    }



    /**
     * Reads [version] fileId_minvercode; if it is missing or not a number, the minimum stays at
     * -1. The installed version code must be at least that minimum. Then [version] fileId must
     * compare greater than curVersion. Example: minimum 120 with installed code 115 gives false
     * whatever the listed version.
     */
    static boolean needToUpdate(IniResolver ini, String fileId, String curVersion) {
        boolean isToUpdate = false;

        String minVer = ini.getValue("version", fileId + "_minvercode");
        int minVerCode = -1;
        if (null != minVer) {
            try {
                minVerCode = Integer.parseInt(minVer);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        if (getVersionCode(MyApp.getAppContext()) >= minVerCode ) {
            String updateVersion =   ini.getValue("version", fileId) ;
            if ( VersionUtils.compare(updateVersion, curVersion) > 0) {
                isToUpdate  = true ;
            } else {
                isToUpdate = false;
            }
        }
        return isToUpdate ;
    }

    /**
     * Takes the package name from a ComponentName built on the context and its class, and returns
     * -1 if any lookup fails.
     */
    private static int getVersionCode(Context context) {
        int verCode = -1;
        ComponentName cn = new ComponentName(context, context.getClass());
        try {
            String packName = cn.getPackageName();
            verCode = context.getPackageManager().getPackageInfo(packName, 0).versionCode;
        } catch (Exception e) {
            //ignore
        }
        return verCode;
    }

}
