/*
 * Path helpers for the app's storage and for file names. getFilesDirAbsolutePath goes through
 * getFilesDirObj, which first makes sure the "files" subdirectory exists under the app's data
 * directory and then queries getFilesDir with up to three attempts. The other public helpers are
 * pure string or file-tree operations: extracting an extension, ensuring a trailing separator, and
 * listing all files under a directory.
 */
package com.cm.plugin.gameassistant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathUtil
{
    public final static String FILE_EXTENSION_SEPARATOR = ".";

    public static String getFilesDirAbsolutePath(Context context)
    {
        String strPath = null;
        File file = getFilesDirObj(context, 3);
        if (file != null)
        {
            strPath = file.getAbsolutePath();
        }

        return strPath;
    }

    /**
     * Creates dataDir/strSubDir. If a plain file already occupies that name, it is deleted first
     * so mkdirs can create a directory there. The results of delete and mkdirs are not checked.
     */
    private static void checkApplicationDataSubDir(Context context, String strSubDir)
    {
        if (context != null)
        {
            ApplicationInfo app = context.getApplicationInfo();
            if (app != null && !TextUtils.isEmpty(app.dataDir))
            {
                File dDataDir = new File(app.dataDir + "/" + strSubDir);
                if (dDataDir.isFile())
                {
                    dDataDir.delete();
                }

                dDataDir.mkdirs();
            }
        }
    }

    /**
     * When nRetry is positive, getFilesDir is tried up to nRetry times, with a 10 ms sleep after
     * each null. With 3 the caller can block about 30 ms before receiving null. When nRetry is
     * zero or negative, a single call is made.
     */
    private static File getFilesDirObj(Context context, int nRetry)
    {
        checkApplicationDataSubDir(context, "files");
        File dir = null;
        if (context != null)
        {
            // getFilesDir() may return null, so retry a few times
            if (nRetry > 0)
            {
                for (int nIdx = 0; nIdx < nRetry; ++nIdx)
                {
                    dir = context.getFilesDir();
                    if (dir != null)
                    {
                        break;
                    }
                    SystemClock.sleep(10L);
                }
            }
            else
            {
                dir = context.getFilesDir();
            }
        }
        return dir;
    }

    private static File getExternalFilesRootDir(Context context)
    {
        File file = null;
        if (context != null && Build.VERSION.SDK_INT >= 8)
        {
            try
            {
                file = context.getExternalFilesDir(null);
            } catch (Exception e) { }
        }
        return file;
    }

    /**
     * Null or blank input is returned unchanged. No dot, or a dot only at index 0 as in
     * ".profile", gives "". Otherwise the text after the last dot is returned, for example
     * "a.tar.gz" gives "gz".
     */
    public static String getFileExtension(String strFileFullName)
    {
        String strFileExt = strFileFullName;
        if (strFileExt != null && strFileExt.trim().length() != 0)
        {
            int nFileExtSeparatorPos = strFileExt.lastIndexOf(FILE_EXTENSION_SEPARATOR);
            if (nFileExtSeparatorPos <= 0)
            {
                strFileExt = "";
            }
            else
            {
                strFileExt = strFileExt.substring(nFileExtSeparatorPos + 1);
            }
        }
        return strFileExt;
    }

    /**
     * Null or empty input becomes the separator alone. Otherwise a separator is appended only if
     * missing, so "a/b" becomes "a/b/" and "a/b/" stays as it is.
     */
    public static String addSlash(String path)
    {
        String res = path;
        if (res != null && res.length() > 0)
        {
            if (res.charAt(res.length() - 1) != File.separatorChar)
                res += File.separatorChar;
        }
        else
            res = File.separator;

        return res;
    }
    
    /**
     * Collects every file below filePath, depth first, into a new list and returns that list;
     * directories that cannot be listed are skipped.
     */
    public static List<String> getSdcardFilePathList(String filePath){
    	// A filePath that is a regular file or does not exist gives an empty list, because
    	// listFiles returns null for it.
    	List<String> list = new ArrayList<String>();
    	File dir = new File(filePath);
    	File[] files = dir.listFiles();
    	if(files != null){
    		for(File file : files){
    			if(file.isDirectory()){
    				list.addAll(getSdcardFilePathList(file.getAbsolutePath()));
    			} else {
    				String sdcardFilePath = file.getAbsolutePath();
    				list.add(sdcardFilePath);
    			}
    		}
    	}
    	return list;
    }
}
