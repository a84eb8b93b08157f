package com.cm.plugin.gameassistant.util;

import android.content.Context;

import com.cm.plugin.gameassistant.lualibs.ResourcePathParser;
import com.cmcm.library.util.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Makes the folders above the file, so that it can be written.
     */
    public static void fileProber(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Opens a path in the form Lua scripts use ("@assets:", "@file:", "assets://"); null when it
     * can't be opened.
     */
    public static InputStream getInputStreamByPath(Context context, String path) {
        return path == null ? null : ResourcePathParser.getFileByLuaPath(path, context);
    }

    /**
     * Copies every file under srcDir into destDir, keeping the sub-folders and replacing files of
     * the same name.
     */
    public static void copyFolder(String srcDir, String destDir) {
        File[] files = new File(srcDir).listFiles();
        if (files == null) {
            return;
        }
        new File(destDir).mkdirs();
        for (File file : files) {
            File dest = new File(destDir, file.getName());
            if (file.isDirectory()) {
                copyFolder(file.getPath(), dest.getPath());
                continue;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new FileOutputStream(dest);
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(in);
                close(out);
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whether the storage that downloads go to has at least size bytes free.
     */
    public static boolean sdCardHasEnoughSpace(long size) {
        return DeviceUtils.getAvailableStorageSpace() * 1024 * 1024 >= size;
    }

    /**
     * The entries of an assets folder as paths that AssetManager.open takes, e.g. "lua/a.lua";
     * empty when the folder can't be listed.
     */
    public static List<String> getAssetsFilesNameList(Context context, String folderPath) {
        List<String> names = new ArrayList<String>();
        try {
            String[] list = context.getAssets().list(folderPath);
            if (list != null) {
                for (String name : list) {
                    names.add(PathUtil.addSlash(folderPath) + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return names;
    }
}
