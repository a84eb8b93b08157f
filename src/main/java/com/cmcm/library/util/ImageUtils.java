package com.cmcm.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Decodes the stream and scales the picture down to at most maxWidth pixels wide, keeping its
     * proportions. Returns null when the stream holds no picture.
     */
    public static Bitmap getResizedBitmap(InputStream inputStream, int maxWidth) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            IOUtils.closeSilently(inputStream);
        }
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        if (resized != bitmap) {
            bitmap.recycle();
        }
        return resized;
    }

    public static byte[] getBytesByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
