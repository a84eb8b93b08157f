package com.cm.plugin.gameassistant.screenshot.interfaces;

import android.graphics.Bitmap;

/**
 * Description: 截屏完成后的回调接口
 */

public interface IScreenShortCallBack {

    /**
     * 截屏完成
     */
    void onSuccess(Bitmap bmp);
}
