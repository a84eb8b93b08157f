/*
 * Builds a JSON snapshot of script files: a version string plus a files object that maps each file
 * key to its md5 and size. It reads either from an assets folder or from a folder on the
 * filesystem. The singleton reads its context from GameAssistantImpl when it is first created, so
 * that engine must already hold a context. LuaExternalManager calls getFilesJsonObject on the
 * bundled folder and on its files dir and merges the two results; storageFileToDestDir writes a
 * string map out as JSON text.
 */
package com.cm.plugin.gameassistant.luaexternal;

import android.content.Context;
import android.content.res.AssetManager;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.util.FileUtils;
import com.cm.plugin.gameassistant.util.Md5Util;
import com.cm.plugin.gameassistant.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. 生成assets文件夹下文件的md5信息
 * 2. 生成download文件夹下文件的md5信息
 */

public class CreateFileMd5 {
    private final static String TAG = CreateFileMd5.class.getSimpleName();
    /**
     * Read once, when the singleton is constructed.
     */
    private Context mContext = GameAssistantImpl.getInstance().getContext();

    public final static String MD5 = "md5";
    public final static String SIZE = "size";
    public final static String VERSION = "version";
    public final static String VERSION_VALUE = "1.0.1";
    private final static String DOT = ".";

    private static volatile CreateFileMd5 mCreateFileMd5 = null;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static CreateFileMd5 getInstance() {
        if (mCreateFileMd5 == null) {
            synchronized (CreateFileMd5.class) {
                if (mCreateFileMd5 == null) {
                    mCreateFileMd5 = new CreateFileMd5();
                }
            }
        }
        return mCreateFileMd5;
    }


    /**
     * Returns the snapshot for folderPath. The asset branch always returns an object, possibly
     * holding only the version; the filesystem branch returns null when the folder lists no files.
     * A JSONException or IOException in the asset loop ends the loop early, and the partly built
     * object is returned.
     */
    public JSONObject getFilesJsonObject(String folderPath) {
        JSONObject rootJsonObject = new JSONObject();
        JSONObject filesObject = new JSONObject();
        InputStream is = null;
        try {
            // 从assets里面读取
            if (!folderPath.contains(mContext.getPackageName())) {
                // A path without the app's package name is read as an assets folder; a path
                // containing it, such as the files dir path, is read from the filesystem.
                List<String> filesNameList = FileUtils.getAssetsFilesNameList(mContext, folderPath);
                rootJsonObject.put(VERSION, VERSION_VALUE);
                for (String fileName : filesNameList) {
                    // Only names containing a dot are hashed; other names are skipped.
                    if (fileName.contains(DOT)) {
                        AssetManager am = mContext.getAssets();
                        is = am.open(fileName);
                        // The size comes from available() before the md5 calculation consumes the
                        // stream.
                        int size = is.available();
                        String md5 = Md5Util.getStreamMD5(is);
                        JSONObject md5_size_jsonObject = new JSONObject();
                        md5_size_jsonObject.put(MD5, md5);
                        md5_size_jsonObject.put(SIZE, size);
                        filesObject.put(fileName, md5_size_jsonObject);
                        rootJsonObject.put(LuaExternalManager.FILES, filesObject);
                    }
                }
            } else { // 从sd卡任意路径读取
                List<String> fileList = PathUtil.getSdcardFilePathList(folderPath);
                if (fileList.size() == 0) return null;
                rootJsonObject.put(VERSION, VERSION_VALUE);
                for (String filePath : fileList) {
                    // A read error on one file is logged and that file is left out, while the
                    // remaining files are still hashed.
                    try {
                        is = new FileInputStream(filePath);
                        int size = is.available();
                        String md5 = Md5Util.getStreamMD5(is);
                        JSONObject md5_size_jsonObject = new JSONObject();
                        md5_size_jsonObject.put(MD5, md5);
                        md5_size_jsonObject.put(SIZE, size);
                        // The key keeps the path from its first "lua" onward, e.g.
                        // /x/files/download/lua/a.lua gives lua/a.lua.
                        filesObject.put(filePath.substring(filePath.indexOf("lua")), md5_size_jsonObject);
                        rootJsonObject.put(LuaExternalManager.FILES, filesObject);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rootJsonObject;
    }

    /**
     * Serialises map to JSON and overwrites destFilePath; if the file cannot be opened, the error
     * is logged and nothing is written.
     */
    public void storageFileToDestDir(String destFilePath, Map<String, String> map) {

        File file = new File(destFilePath);
        JSONObject jsonObject = new JSONObject(map);
        PrintStream ps = null;
        try {
            ps = new PrintStream(new FileOutputStream(file));
            ps.print(jsonObject);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
    }
}
