/*
 * Keeps image-name-to-ID lookups in one HashMap on a lazily created singleton. IDs come from a
 * synchronized static counter that starts at 1, and -1 marks both a rejected add and a failed
 * lookup.
 */
package com.cm.plugin.gameassistant.impl;

import android.text.TextUtils;

import java.util.HashMap;

/**
 *
 * 图库名 -> ID的映射
 *
 */
public class ImageRecognizerMaps {
    private final static class SingletonHolder {
        private final static ImageRecognizerMaps sInstance = new ImageRecognizerMaps();
    }

    private ImageRecognizerMaps() {

    }

    public static ImageRecognizerMaps getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * An id of -1 is dropped, and a duplicate name overwrites the earlier id. The map itself is
     * not synchronized.
     */
    public void addImage(String name, int id) {
        if(mImageMap != null) {
            if(-1 != id) {
                mImageMap.put(name, id);
            }
        }
    }

    protected static int mGenerateIDSeed = 1;

    /**
     * Returns 1, 2, 3 and so on; the first call gives 1.
     */
    public synchronized static int generateID() {
        return mGenerateIDSeed ++;
    }

    /**
     * A null or empty name, or an unknown name, yields -1.
     */
    public int getID(String imageName) {
        int id = -1;
        if(!TextUtils.isEmpty(imageName)) {
            Integer tmp = mImageMap.get(imageName);
            if (null != tmp) {
                id = tmp.intValue();
            }
        }
        return id;
    }

    HashMap<String, Integer> mImageMap = new HashMap<String, Integer>();
}
