/*
 * Keeps one process-wide map from string keys to recognition results, each stored with an image
 * index, a counter and the time of its last update. getInstance returns a single instance created
 * lazily through the holder idiom. update refreshes an existing entry in place or inserts a new
 * one.
 */
package com.cm.plugin.gameassistant.recognizelib;

import java.util.HashMap;
import java.util.Map;

public class RecognizeCache {
    
    public class CacheItem{
        public Object result;
        public int imgIndex;
        public int count;
        public long last_time;
    }
    
    
    private Map<String, CacheItem> mRecognizeMap = new HashMap<String, RecognizeCache.CacheItem>();
    
    private static final class SingletonHolder {
        private static final RecognizeCache sInstance = new RecognizeCache();
    }
    
    public static RecognizeCache getInstance() {
        return SingletonHolder.sInstance;
    }
    
    public CacheItem find(String key){
        return mRecognizeMap.get(key);
    }
    /**
     * Every update resets count to 0 and stamps the current time. find returns the live item, so
     * callers that change it change the cached entry.
     */
    public void update(String key,int imgIndex, Object result){
        CacheItem item = find(key);
        boolean needInsert = false;
        if(item == null){
            needInsert =  true;
            item = new CacheItem();
        }
        item.imgIndex = imgIndex;
        item.count = 0;
        item.last_time = System.currentTimeMillis();
        item.result = result;
        
        if(needInsert)
            mRecognizeMap.put(key, item);
    }
    
}
