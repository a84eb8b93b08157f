/*
 * Stand-in for tess-two's com.googlecode.tesseract.android.TessBaseAPI, whose native libraries are
 * built for Android only. It hands the OCR to the tesseract program (Debian package tesseract-ocr),
 * reading the traineddata from the tessdata folder under the path given to init.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TessBaseAPI {
    private File mTessdata;
    private String mLanguage;
    private int mPageSegMode = 3;
    private File mImage;

    /** False when datapath/tessdata/language.traineddata is missing. */
    public boolean init(String datapath, String language) {
        File tessdata = new File(datapath, "tessdata");
        if (!new File(tessdata, language + ".traineddata").isFile()) {
            return false;
        }
        mTessdata = tessdata;
        mLanguage = language;
        return true;
    }

    public void setPageSegMode(int mode) {
        mPageSegMode = mode;
    }

    public void setImage(Bitmap bitmap) {
        try {
            if (mImage == null) {
                mImage = File.createTempFile("tess", ".png");
                mImage.deleteOnExit();
            }
            FileOutputStream out = new FileOutputStream(mImage);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The recognised text without trailing white space; null when tesseract fails. */
    public String getUTF8Text() {
        if (mTessdata == null || mImage == null) {
            return null;
        }
        try {
            Process p = new ProcessBuilder("tesseract", mImage.getPath(), "stdout",
                    "--tessdata-dir", mTessdata.getPath(), "-l", mLanguage,
                    "--psm", String.valueOf(mPageSegMode)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            InputStream in = p.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
            return p.waitFor() == 0 ? text.toString("UTF-8").trim() : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
