/*
 * Captures the screen on Android 5.0 and later by mirroring it through MediaProjection into a
 * VirtualDisplay whose surface is an ImageReader. On each request it pushes the newest frame into
 * ScreenShotCache. One shared instance holds all state: the projection manager from init, the
 * permission result kept by onPermissionResult, and the reader, display and projection built by
 * startScreenShot. Calls need the order init, start(activity), onPermissionResult,
 * startScreenShot, then repeated UpdateLastetScreenShot. pause and resume only change flags, while
 * stop and uninit release the capture objects.
 */
package com.cm.plugin.gameassistant.screenshot.recode;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.ScreenUtil;

/**
 *
 * SDK版本为5.0及其以上版本的截屏实现类
 */
public class ScreenShotLaterSDK21 implements IScreenShot {
    private final String TAG = getClass().getSimpleName();
    public static final int SCREEN_SHOT_REQUEST_CODE = 102;
    private final String PROCESS_NAME = "_screenshot";
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private OnScreenShotCallback mOnScreenShotCallback;

    private Handler mBackgroundHandler;
    private static HandlerThread mBackgroundThread;

    /**
     * These placeholder sizes apply until getWidthAndHeight overwrites mWidth, mHeight and mDpi
     * with what ScreenUtil reports for mContext.
     */
    private int mWidth = 1280;
    private int mHeight = 720;
    private int mDpi = 1;
    private final long SCREEN_SHOT_TIME_DELAY = 250;

    private boolean mInit = false;
    /**
     * The permission result code and intent outlive onPermissionResult. This lets
     * setUpMediaProjection get a new projection after the old one was released, as in the rebuild
     * inside UpdateLastetScreenShot.
     */
    private int mResultCode;
    private Intent mResultData;
    private Context mContext = null;
    /**
     * Set once a frame has really been read. Only then does an empty read count as a lost capture
     * worth rebuilding. It is cleared after each rebuild and in uninit.
     */
    private boolean mCanTryScreenShot = false;
    private boolean mIsPause = false;


    /**
     * startScreenShot and resume set this flag, and pause and onDestroy clear it. start,
     * startScreenShot, onDestroy and UpdateLastetScreenShot read it.
     */
    private boolean mIsScreenShotRunning = false;

    public static final ScreenShotLaterSDK21 getIns() {
        return HOLDER.INS;
    }

    private ScreenShotLaterSDK21() {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getWidthAndHeight(Context context) {
        ScreenUtil.getInstance(mContext);
        Point mPoint = ScreenUtil.getPoint(mContext);
        mDpi = ScreenUtil.getInstance(mContext).densityDpi;
        mWidth = mPoint.x;
        mHeight = mPoint.y;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void init(Context context) {
        if (!mInit) {
            mInit = true;
            mIsPause = false;
            mContext = context;
            getWidthAndHeight(context);
            mMediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
    }

    @Override
    public void uninit() {
        if (this.mOnScreenShotCallback != null) {
            this.mOnScreenShotCallback = null;
        }

        releaseImageReader();
        releaseVirtualDisplay();
        releaseMediaProjection();
        quitBackgroundThread();
        mCanTryScreenShot = false;
    }

    /**
     * Does nothing while running. A paused capture whose display still exists just resumes and
     * reuses its reader, display and projection. Otherwise the reader is made first, because
     * createVirtualDisplay needs its surface, then the projection, then the display. If no
     * projection can be made, no display is created, and UpdateLastetScreenShot then skips reading
     * because mVirtualDisplay is null.
     */
    public void startScreenShot() {
        if (!isScreenShotRunning()) {
            if (mIsPause && mVirtualDisplay != null) {
                resume();
            } else {
                resume();
                createImageReader();
                setUpMediaProjection();
                createVirtualDisplay();
                setIsScreenShotRunning(true);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onPermissionResult(int requestCode, int resultCode, Intent data) {
        boolean success = false;
        if (requestCode == SCREEN_SHOT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mResultCode = resultCode;
            mResultData = data;
            success = setUpMediaProjection();
        }
        return success;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean setUpMediaProjection() {
        boolean success = false;
        if (mMediaProjectionManager != null) {
            if (mMediaProjection != null) {
                success = true;
            } else {
                mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
                if (mMediaProjection != null) {
                    success = true;
                }
            }
        }
        return success;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean start(Activity activity) {
        boolean success = false;
        if (isScreenShotRunning()) {
            success = true;
        } else {
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            activity.startActivityForResult(captureIntent, SCREEN_SHOT_REQUEST_CODE);
        }

        return success;
    }

    @Override
    public void stop() {
        onDestroy();
    }

    /**
     * Only the flags change here. The reader, display and projection stay alive, so
     * startScreenShot can resume without a rebuild and onDestroy still releases them.
     */
    public void pause() {
        mIsPause = true;
        setIsScreenShotRunning(false);
    }

    public void resume() {
        mIsPause = false;
        setIsScreenShotRunning(true);
    }

    /**
     * 更新最新的截屏数据
     */
    public int UpdateLastetScreenShot() {
        if (mIsPause == false && mIsScreenShotRunning && mImageReader != null && mVirtualDisplay != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Image image = null;
                try {
                    // acquireLatestImage discards older queued frames and returns the newest, or
                    // null. The finally block closes the image because the reader holds at most
                    // two images, and images left open would stop later acquisition.
                    image = mImageReader.acquireLatestImage();
                    if (image != null) {
                        ScreenShotCache.getInstance().update(image, mWidth, mHeight);
                        mCanTryScreenShot = true;
                    } else {
                        // 之前取到过图像却突然取不到时，重建截屏
                        if (mCanTryScreenShot) {
                            // Example: frames were read, so mCanTryScreenShot is true, and then a
                            // read returns null. onDestroy releases everything through uninit, and
                            // startScreenShot builds a new reader, projection and display from the
                            // stored permission result. Clearing the flag afterwards means another
                            // null read before any new frame does not rebuild again.
                            onDestroy();
                            startScreenShot();
                            mCanTryScreenShot = false;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 创建虚拟屏幕
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createVirtualDisplay() {
        if (mMediaProjection != null) {
            try {
                mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG + "-display", mWidth, mHeight, mDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                        mImageReader.getSurface(), null, null);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }
    }

    /**
     * 为截屏创建ImageReader
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createImageReader() {
        if (mContext != null) {
            getWidthAndHeight(mContext);
        }

        mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
    }

    /**
     * 从ImageReader取最新一帧更新截屏缓存
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void takeFromImageReader(ImageReader reader) {
        Image image = null;
        try {
            image = reader.acquireLatestImage();
            if (image != null) {
                ScreenShotCache.getInstance().update(image, mWidth, mHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }

    @Override
    public void setOnScreenShotCallback(OnScreenShotCallback onScreenShotCallback) {
        this.mOnScreenShotCallback = onScreenShotCallback;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void recycleImageFromImageReader(ImageReader reader) {
        try {
            Image image = reader.acquireLatestImage();
            if (image != null) {
                image.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            if (mBackgroundThread == null) {
                mBackgroundThread = new HandlerThread(TAG + PROCESS_NAME, Process.THREAD_PRIORITY_BACKGROUND);
                mBackgroundThread.start();
            }

            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
        return mBackgroundHandler;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onDestroy() {
        // Releases while running or paused, since pause keeps the reader, display and projection.
        if (isScreenShotRunning() || mIsPause) {
            setIsScreenShotRunning(false);
            uninit();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void quitBackgroundThread() {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler = null;
            mBackgroundThread = null;
        }
    }

    public boolean isScreenShotRunning() {
        return mIsScreenShotRunning;
    }

    public void setIsScreenShotRunning(boolean isScreenShotRunning) {
        this.mIsScreenShotRunning = isScreenShotRunning;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void releaseImageReader() {
        if (null != mImageReader) {
            // The listener is cleared before close so that no callback targets a closed reader.
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void releaseMediaProjection() {
        if (null != mMediaProjection) {
            // Stopping ends this capture session. Any further capture needs a new projection, made
            // from the stored permission result.
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void releaseVirtualDisplay() {
        if (null != mVirtualDisplay) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    /**
     * Holder idiom: the instance is created on the first getIns call. The JVM's class
     * initialization makes that creation happen once, even across threads.
     */
    private static class HOLDER {
        public static final ScreenShotLaterSDK21 INS = new ScreenShotLaterSDK21();
    }
}
