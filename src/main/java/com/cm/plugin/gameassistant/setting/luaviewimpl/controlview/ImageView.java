/*
 * Shows an image in the settings UI by wrapping an android.widget.ImageView. During init, a ready
 * bitmap in the view data wins. Otherwise AttrParse parses the src string into a source type and a
 * value, and the drawable is loaded from a file or from the app assets. A load failure is printed
 * and leaves the image unset. Whenever the data is image data, the scale type is set to FIT_XY, so
 * the picture stretches to the view bounds.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.AttrParse;
import com.cm.plugin.gameassistant.setting.viewinterface.IImageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class ImageView extends View implements IImageView {

    private android.widget.ImageView mImageView;

    public static ImageView createView(Context context, ViewData.Image imageViewData){
        android.widget.ImageView imageView = new android.widget.ImageView(context);
        ImageView luaImageView = new ImageView(context);
        luaImageView.initView(imageViewData, imageView);
        return luaImageView;
    }

    public ImageView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);

        if (view instanceof android.widget.ImageView) {
            mImageView = (android.widget.ImageView) view;
        } else {
            LogUtils.e("LUA_VIEW_LOG_TAG", "ImageView.onAttachAndroidView:view not instanceof android.widget.ImageView");
        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mImageView = null;
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);

        if (viewData instanceof ViewData.Image) {
            ViewData.Image imageViewData = (ViewData.Image) viewData;
            // When a bitmap is supplied, src is not read at all.
            if (imageViewData.bitmapSrc != null) {
                mImageView.setImageDrawable(new BitmapDrawable(imageViewData.bitmapSrc));
            } else {
                AttrParse attrParse = AttrParse.getInstance(getContext());
                ViewData.Image.SrcType srcType = attrParse.parseImageSrc(imageViewData.src);

                // A null parse result, or a type other than 1 or 2, leaves the view without a
                // drawable.
                if (srcType != null) {
                    try {
                        if (srcType.srcType == 1) {
                            // value is a file path
                            mImageView.setImageDrawable(new BitmapDrawable(srcType.value));
                        } else if (srcType.srcType == 2) {
                            // value is an asset path
                            InputStream in = getContext().getAssets().open(srcType.value);
                            // The stream is closed in finally, so it is released even when
                            // decoding throws; that exception then reaches the catch below.
                            try {
                                mImageView.setImageDrawable(new BitmapDrawable(in));
                            } finally {
                                in.close();
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            mImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        }
    }
}
