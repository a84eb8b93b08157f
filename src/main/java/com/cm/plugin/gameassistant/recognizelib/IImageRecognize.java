/*
 * Declares image-recognition operations on bitmaps; several of them report through a one-slot
 * array or a list the caller supplies.
 */
package com.cm.plugin.gameassistant.recognizelib;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public interface IImageRecognize
{
    void init(Context context);

    int addResource(Bitmap resourceimage, int srcId);

    int matchResource(Bitmap checkimage, int srcId);

    int findObjectPosition(Bitmap checkimage, List<HeroPosition> result);

    int matchZhuZai(Bitmap checkimage, Boolean[] result);

    int matchBaoJun(Bitmap checkimage, Boolean[] result);

    int matchRedBlueBuffer(Bitmap checkimage);

    int recognizeHeroType(Bitmap checkimage, Integer[] result);

    boolean recognizeHeroIsMySelf(Bitmap checkImage);

    /**
     * Filled into the list given to findObjectPosition; type takes one of the three type_
     * constants.
     */
    class HeroPosition
    {
        public final static int type_enemy = 1;
        public final static int type_self = 2;
        public final static int type_teammate = 3;

        public int pos_x;
        public int pos_y;
        public int prob;
        public int type;
    }
}
