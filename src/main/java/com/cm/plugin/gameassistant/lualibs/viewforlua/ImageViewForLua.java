/*
 * Wraps an IImageView for scripts; all behaviour comes from ViewForLua, and the typed reference is
 * only stored.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.setting.viewinterface.IImageView;

public class ImageViewForLua extends ViewForLua {

    private IImageView mImageView;

    public ImageViewForLua(IImageView imageView) {
        super(imageView);
        this.mImageView = imageView;
    }

}
