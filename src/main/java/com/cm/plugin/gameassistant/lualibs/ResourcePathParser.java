package com.cm.plugin.gameassistant.lualibs;

import android.content.Context;

import com.cm.plugin.gameassistant.impl.LuaScriptManager;
import com.cm.plugin.gameassistant.util.PathUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ResourcePathParser {
    protected static final String assets_prefix = "assets://";
    public static final  String COLON = ":";
    public static final  String LUA_DIR = "lua/";

    public static String getLuaPathInAssets(String file) {
        return assets_prefix + file;
    }

    public  static InputStream getFileByLuaPath(String path, Context activity) {
        InputStream is = null;

        if (path.indexOf(assets_prefix) == 0) {
            try {
                is = activity.getAssets().open(path.substring(assets_prefix.length()));
            } catch (IOException e) {
                e.printStackTrace();
                is = null;
            }
        } else if (path.indexOf("@assets:") == 0) {
            try {
                is = activity.getAssets().open(LUA_DIR + path.substring("@assets:".length()));
            } catch (IOException e) {
                e.printStackTrace();
                is = null;
            }
        } else if (path.indexOf("@file:") == 0) {
            // For "@file:x.lua" the first colon is the one in the prefix itself, so tmp becomes
            // "@file:" followed by the directory from addSlash and then "x.lua", and cutting the
            // prefix leaves that joined file path.
            try {
                // Insert the lua script dir right after the first colon
                String tmp = new StringBuilder(path).insert(path.indexOf(COLON) + 1,
                        PathUtil.addSlash(LuaScriptManager.getSdcardLuaScriptDir())).toString();
                is = new FileInputStream(tmp.substring("@file:".length()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                is = null;
            }
        }

        return is;
    }

    /**
     * Reads in 4 KB chunks until read returns -1. An IOException stops the loop and returns
     * whatever was read so far. The caller still owns the stream and closes it.
     */
    public static byte[] inputStreamToByteArray(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] tmp = new byte[1024*4];
        int count = 0;
        while (count != -1) {
            try {
                count = is.read(tmp);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            // Skipping the final -1 keeps a negative length from reaching write.
            if (count != -1) {
                bos.write(tmp, 0, count);
            }
        }

        byte[] ret = bos.toByteArray();
        return ret;
    }
}
