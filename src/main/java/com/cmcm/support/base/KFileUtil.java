package com.cmcm.support.base;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class KFileUtil {

    /**
     * The number of plain files in a directory, 0 when it can't be listed.
     */
    public static int pathFileCount(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        int count = 0;
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Copies an asset to dstPath unless a file with the same MD5 is there already.
     */
    public static boolean copyAsset(Context context, String assetName, String dstPath) {
        File dst = new File(dstPath);
        InputStream in = null;
        OutputStream out = null;
        try {
            String assetMd5 = Md5Util.getStreamMD5(context.getAssets().open(assetName));
            if (assetMd5.equals(Md5Util.getFileMD5(dst))) {
                return true;
            }
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
