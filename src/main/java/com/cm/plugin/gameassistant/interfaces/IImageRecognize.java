/*
 * Declares a single callback that receives a Bitmap for recognition.
 */
package com.cm.plugin.gameassistant.interfaces;

import android.graphics.Bitmap;

public interface IImageRecognize {
    public void recognize(Bitmap bitmap);
}
