package com.cm.plugin.gameassistant.screenshot.recode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * The latest screenshot as a bitmap, numbered so that results computed on one screenshot can be
 * reused until the next one arrives.
 */
public class ScreenShotCache {
    private static final ScreenShotCache sInstance = new ScreenShotCache();

    private Bitmap mBitmap;
    private int mBitmapCacheId = 0;

    public static ScreenShotCache getInstance() {
        return sInstance;
    }

    /**
     * Copies an RGBA_8888 image of width x height into a new bitmap; the image may be closed when
     * this returns.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void update(Image image, int width, int height) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int pixelStride = plane.getPixelStride();
        int rowPadding = plane.getRowStride() - pixelStride * width;
        Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        padded.copyPixelsFromBuffer(buffer);
        Bitmap bitmap = rowPadding == 0 ? padded : Bitmap.createBitmap(padded, 0, 0, width, height);
        synchronized (this) {
            mBitmap = bitmap;
            mBitmapCacheId++;
        }
    }

    public synchronized Bitmap getBitmapFromMemCache() {
        return mBitmap;
    }

    public synchronized int getBitmapCacheId() {
        return mBitmapCacheId;
    }
}
