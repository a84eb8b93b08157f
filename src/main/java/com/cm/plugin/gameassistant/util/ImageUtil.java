package com.cm.plugin.gameassistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.cmcm.library.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Decodes the stream and closes it; with scale set the result is resized to width x height.
     * Null for a null stream or data that is not an image.
     */
    public static Bitmap decodeInputStream(InputStream is, boolean scale, int width, int height) {
        if (is == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null && scale && width > 0 && height > 0) {
            bitmap = scalePicture(bitmap, new Size(width, height), true);
        }
        return bitmap;
    }

    /**
     * A copy with both sides multiplied by scale, e.g. 0.5 halves them.
     */
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static Bitmap scalePicture(Bitmap src, Size size, boolean filter) {
        return Bitmap.createScaledBitmap(src, size.width, size.height, filter);
    }

    /**
     * The part of src inside rect, clipped to src; null when nothing of rect lies in src.
     */
    public static Bitmap ImageCrop(Bitmap src, Rect rect) {
        if (src == null || rect == null) {
            return null;
        }
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, src.getWidth(), src.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
    }

    /**
     * Writes the bitmap as PNG, making the folders above the file; false when it can't.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        FileUtils.fileProber(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeSilently(out);
        }
    }
}
