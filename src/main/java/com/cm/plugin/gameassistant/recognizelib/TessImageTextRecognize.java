/*
 * Runs OCR on bitmaps through the tesseract Android API using the chs4 language. init copies
 * chs4.traineddata from assets into a tessdata folder under the app's files directory and then
 * starts the engine on that directory. recognizeImage works only after a successful init and
 * returns null otherwise. Each recognition first treats the image as a single text line and
 * retries in sparse mode when that finds nothing.
 */
package com.cm.plugin.gameassistant.recognizelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.cm.plugin.gameassistant.lualibs.ResourcePathParser;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TessImageTextRecognize {

    private static final String DEFAULT_LANGUAGE = "chs4";
    private TessBaseAPI mTessBaseAPI = new TessBaseAPI();
    private Context mContext;
    private String mTessRootDataDir;
    /**
     * Set only when both the asset copy and the engine start succeed. A failed init can be
     * retried, and after a successful one later calls return true at once.
     */
    private boolean mInitSuccess = false;

    public boolean hasInited() {
        return mInitSuccess;
    }

    public boolean init(Context context) {
        if (hasInited()) {
            return true;
        }
        mContext = context;

        // The root ends in a separator so that tessdata can be appended; TessBaseAPI expects
        // <root>/tessdata/<language>.traineddata.
        mTessRootDataDir = mContext.getFilesDir() + File.separator;
        if (copyAssetData() == false) {
            Log.e("TessImageTextRecognize", "init:copyAssetData failed");
            return false;
        }
        if (mTessBaseAPI.init(mTessRootDataDir, DEFAULT_LANGUAGE) == false) {
            Log.e("TessImageTextRecognize", "init:mTessBaseAPI.init failed");
            return false;
        }
        mTessBaseAPI.setPageSegMode(7);
        mInitSuccess = true;
        return true;
    }

    public String recognizeImage(Bitmap bitmap) {
        // Serialises use of the single TessBaseAPI, whose mode and image are state shared by both
        // passes.
        synchronized (this) {
            String result = null;
            if (bitmap == null || !hasInited()) {
                return result;
            }

            //Model -- 1: single text line
            mTessBaseAPI.setPageSegMode(7);
            mTessBaseAPI.setImage(bitmap);
            result = mTessBaseAPI.getUTF8Text();

            //Model -- 2: retry with another page segmentation mode when nothing was found
            if (result == null || result.isEmpty()) {
                // Mode 12 is sparse text with orientation detection. The image is set again so
                // that the cached results are cleared before it reruns.
                mTessBaseAPI.setPageSegMode(12);
                mTessBaseAPI.setImage(bitmap);
                result = mTessBaseAPI.getUTF8Text();
            }

            return result;
        }
    }

    private static final String CHS_FILE_NAME = "chs4.traineddata";
    private static final String TESSDATA_KEY = "tessdata";

    private boolean copyAssetData() {
        // If the folder cannot be made, opening the output file fails and copyAssetData returns
        // false.
        File tessData = new File(mTessRootDataDir + TESSDATA_KEY);
        if (!tessData.exists()) {
            tessData.mkdir();
        }
        String path = tessData + File.separator + CHS_FILE_NAME;
        return copyModelToAppFileDir(mContext, path);
    }

    /**
     * Overwrites path with the asset in 1 KB chunks. Returns false if the asset is missing or any
     * write throws, and both streams are closed either way.
     */
    private boolean copyModelToAppFileDir(Context context, String path) {
        final String tessdataPath = ResourcePathParser.getLuaPathInAssets(TESSDATA_KEY + "/" + CHS_FILE_NAME);
        InputStream inputStream = ResourcePathParser.getFileByLuaPath(tessdataPath, context);
        if (inputStream == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        boolean result = false;
        try {
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
