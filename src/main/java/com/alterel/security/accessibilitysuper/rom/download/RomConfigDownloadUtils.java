/*
 * Fetches cloud configuration over HTTP: getDownloadMsgJSON reads a JSON description from a fixed
 * URL into a RomDownloadInfo, and downloadZip saves a file from a given URL to the local download
 * file and keeps it only if its MD5 matches the expected value. Both methods catch every exception
 * and close their stream and connection in finally, so a caller sees failure only as an unparsed
 * info object or a false result.
 */
package com.alterel.security.accessibilitysuper.rom.download;

import android.content.Context;
import android.util.Log;

import com.alterel.security.accessibilitysuper.util.MD5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RomConfigDownloadUtils {
    public static final String GET_DOWNLOAD_MSG_URL = "https://rules.example/permission_info.json";
    private static final String mTag = "RomConfigDownloadUtils";
    /**
     * Copy buffer size in bytes; each loop pass writes at most this many bytes.
     */
    private static final int mZipFileBufferLen = 1024;
    /**
     * Timeouts in milliseconds, 5 s for the info request and 10 s for the zip, each applied to
     * both connect and read.
     */
    private static final int mGetInfoFileTimeOut = 5000;
    private static final int mGetZipFileTimeOut = 10000;

    public static RomDownloadInfo getDownloadMsgJSON(Context context) {
        HttpURLConnection conn = null;
        InputStream in = null;
        // Created first so the method never returns null; on any failure the caller gets this
        // object without formatJSON having run on it.
        RomDownloadInfo modelList = new RomDownloadInfo();
        try {
            URL path = new URL(GET_DOWNLOAD_MSG_URL);
            conn = (HttpURLConnection) path.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(mGetInfoFileTimeOut);
            conn.setReadTimeout(mGetInfoFileTimeOut);
            // Any status other than 200, such as 404 or 500, returns the unparsed object; finally
            // still disconnects.
            if (conn.getResponseCode() != 200) {
                return modelList;
            }
            in = conn.getInputStream();
            // Decodes with the platform default charset; readLine drops line breaks, so the lines
            // are joined with no separator before parsing.
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String temp;
            StringBuilder builder = new StringBuilder();
            while ((temp = br.readLine()) != null) {
                builder.append(temp);
            }
            Log.d(mTag, "formatJSON:" + builder.toString());
            modelList.formatJSON(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close errors are only logged, so they never change the value returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.d(mTag, "close stream error:" + Log.getStackTraceString(e));
            }
        }
        return modelList;
    }

    /**
     * download the rom zip file depend on url.
     *
     * @param context
     * @param downloadUrl
     * @return true for download success
     */
    public static boolean downloadZip(Context context, String downloadUrl, String md5, int version) {
        Log.d(mTag, "download zipfile...");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream fos = null;
        boolean result = false;
        try {
            // The FileOutputStream that truncates this file is created only after a 200 response,
            // so a failed request leaves any existing file as it was.
            File zipFile = RomConfigFileUtils.getDownloadFile(context);
            URL path = new URL(downloadUrl);
            conn = (HttpURLConnection) path.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(mGetZipFileTimeOut);
            conn.setConnectTimeout(mGetZipFileTimeOut);
            // The finally block still closes the connection on this early return.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            in = conn.getInputStream();
            fos = new FileOutputStream(zipFile);
            int len;
            byte datas[] = new byte[mZipFileBufferLen];
            // read returns -1 at end of stream and may fill less than the buffer, so only len
            // bytes are written each time.
            while ((len = in.read(datas)) != -1) {
                fos.write(datas, 0, len);
            }
            Log.d(mTag, "zip file download success...");
            // The digest is taken from the file after the whole body is written; equalsIgnoreCase
            // accepts an expected value that differs only in letter case, and a null md5 never
            // matches, so the file is deleted and false is returned.
            String sMd5 = MD5Util.getFileMD5String(zipFile);
            if (!sMd5.equalsIgnoreCase(md5)) {
                Log.d(mTag, "zip file md5 is not match,newsMd5:" + sMd5 + ",md5:" + md5);
                zipFile.delete();
            } else {
                result = true;
            }
        } catch (Exception e) {
            Log.d(mTag, "download jar error:" + Log.getStackTraceString(e));
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Log.d(mTag, "close stream error:" + Log.getStackTraceString(e));
            }
        }
        return result;
    }
}
