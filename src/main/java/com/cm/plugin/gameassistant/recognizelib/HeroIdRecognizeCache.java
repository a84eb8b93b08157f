/*
 * Persists image-recognition results in SharedPreferences, keyed by the CRC32 of a bitmap's pixel
 * bytes, and mirrors them in an in-memory map. Entries are stored as numbered pairs key_i and
 * value_i counted from 1, with COUNT holding the highest index and version guarding the layout.
 * init must run before cacheData, since writes go through the context it stores. Lookups and
 * writes lock on the instance.
 */
package com.cm.plugin.gameassistant.recognizelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * 图像识别结果缓存到 SharedPreferences 中， key 为 bitmap CRC32, value为识别 id
 *
 */

public class HeroIdRecognizeCache{

    private Context mContext;
    private boolean mHasInited = false;
    // 要尽量保持字段的兼容性
    private static final String SHARE_NAME = "hero_id_recognize_cache";
    private static final String KEY_VERSION = "version";
    private static final String KEY_COUNT = "COUNT";
    private static final String KEY_FORMAT = "key_%d";
    private static final String KEY_VALUE_FORMAT = "value_%d";
    /**
     * When the stored version differs from this one, loading wipes the whole file.
     */
    private static final int CACHE_VERSION = 1;
    //==============================================
    private int mCurrentCacheCount = 0;
    /**
     * Each Data remembers its saveIndex, so a changed value can be rewritten in place.
     */
    private Map<String, Data> mMapCacheIds = new HashMap<>();  // 缓存 key 到识别结果的映射
    //==============================================

    public void init(Context context){
        synchronized (this){
            if(!mHasInited) {
                mContext = context;
                loadCache();
                mHasInited = true;
            }
        }
    }

    /**
     * 查找bitmap的缓存， key为bitmap的CRC32.
     *
     * @return 找到缓存返回 true.
     */
    public boolean findCache(Bitmap bitmap, Integer[] value){
        String key = bitmapToKey(bitmap);
        return findCache(key, value);
    }

    /**
     * 查找KEY的缓存
     *
     * @return 找到缓存返回 true.
     */
    public boolean findCache(String key, Integer[] value){
        // value needs at least one slot. value[0] is written only on a hit and is left untouched
        // on a miss or an empty key.
        boolean result = false;
        if(!TextUtils.isEmpty(key)){
            synchronized (HeroIdRecognizeCache.this){
                Data data = mMapCacheIds.get(key);
                if(data != null){
                    value[0] = data.value;
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 添加缓存数据
     */
    public void cacheData(Bitmap bitmap, int value){
        cacheData(bitmapToKey(bitmap), value);
    }


    public void cacheData(String key, int value){
        if(!TextUtils.isEmpty(key)){
            synchronized (HeroIdRecognizeCache.this) {
                Data data = mMapCacheIds.get(key);
                // An identical value writes nothing. Example: the first new key gets saveIndex 1
                // and writes COUNT=1, key_1 and value_1 in one apply; a later different value for
                // it rewrites only value_1.
                if(data == null || data.value != value) {
                    if (data == null) {
                        data = new Data();
                        data.value = value;
                        data.saveIndex = ++mCurrentCacheCount;  // index 从 1 开始
                        mMapCacheIds.put(key, data);

                        getSharedPreferences()
                                .edit()
                                .putInt(KEY_COUNT, mCurrentCacheCount)
                                .putString(String.format(KEY_FORMAT, data.saveIndex), key)
                                .putInt(String.format(KEY_VALUE_FORMAT, data.saveIndex), value)
                                .apply();

                    } else {
                        getSharedPreferences()
                                .edit()
                                .putInt(String.format(KEY_VALUE_FORMAT, data.saveIndex), value)
                                .apply();
                    }
                }
            }
        }
    }

    private SharedPreferences getSharedPreferences(){
        return mContext.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 从 SharedPreferences 加载缓存数据
     */
    private void loadCache(){
        mMapCacheIds.clear();
        mCurrentCacheCount = 0;

        final SharedPreferences sp = getSharedPreferences();
        if(sp  != null){
            // A missing version (0) marks a fresh file: the version is written and nothing is
            // loaded. Indexes without a key are skipped, a missing value reads as -1, and if two
            // indexes hold the same key, the higher index wins in the map.
            int version = sp.getInt(KEY_VERSION, 0);
            if(version <= 0){
                sp.edit().putInt(KEY_VERSION, CACHE_VERSION).apply();
            }else if(version == CACHE_VERSION){
                // 读取数据缓存
                mCurrentCacheCount = sp.getInt(KEY_COUNT, 0);
                for(int i = 1; i <= mCurrentCacheCount; ++i){
                    String key = sp.getString(String.format(KEY_FORMAT, i), null);
                    if(!TextUtils.isEmpty(key)){
                        Data data = new Data();
                        data.value = sp.getInt(String.format(KEY_VALUE_FORMAT, i), -1);
                        data.saveIndex = i;
                        mMapCacheIds.put(key, data);
                    }
                }
            }else{
                // 版本不一致时清空缓存
                sp.edit().clear().putInt(KEY_VERSION, CACHE_VERSION).apply();
            }
        }
    }

    /**
     * 将一个bitmap图转换为算法结果， 并且转换为缓存的KEY.
     *
     * 当前算法  bitmap -> byte[]  -> CRC32 -> string
     *
     * @param bitmap 输入bitmap.
     * @return  返回 bitmap 像素数据的 crc32, bitmap 无效时返回 null
     */
    public static String bitmapToKey(Bitmap bitmap) {
        String result = null;
        // Returns null for a null or recycled bitmap. CRC32.getValue is unsigned, so the key is a
        // decimal from 0 to 4294967295. Bitmaps with identical pixel bytes share a key whatever
        // their dimensions.
        if (bitmap != null && !bitmap.isRecycled()) {
            int byteCount = bitmap.getByteCount();
            final ByteBuffer buffer = ByteBuffer.allocate(byteCount);
            bitmap.copyPixelsToBuffer(buffer);
            byte[] buf = buffer.array();
            CRC32 calculate =  new CRC32();
            calculate.update(buf);
            long crc32 = calculate.getValue();
            result = String.valueOf(crc32);
        }
        return result;
    }


    static class Data{
        /** key 对应的值 */
        public int value = -1;
        /** 保存时候的下标 */
        public int saveIndex = 0;
    }

}
