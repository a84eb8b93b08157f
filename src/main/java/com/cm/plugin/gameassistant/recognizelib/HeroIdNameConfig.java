/*
 * Builds two lookups from asset text files: an exact hero-name to numeric-ID map and, for each
 * hero, a list of alias substrings. It uses them to resolve noisy recognized text to an ID. init
 * loads both once under a lock, the ID map first, because each match item takes its ID from it.
 * matchHeroIdByFuzzyHeroName tries an exact name lookup, then a canonical name contained in the
 * input, then any alias contained in it, and returns -1 when nothing matches. The two static
 * helpers read an asset into a list of lines.
 */
package com.cm.plugin.gameassistant.recognizelib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.plugin.gameassistant.lualibs.ResourcePathParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 读取英雄ID和英雄名称, 供英雄名字的模糊匹配使用。
 */

public class HeroIdNameConfig {

    private Map<String, Integer> mMapHeroIdInfo;  // 英雄名称到英雄ID的映射
    /**
     * Kept in file order; the first item whose name or alias occurs in the input decides a fuzzy
     * match.
     */
    private List<Item> mMatchItems = new ArrayList<Item>(72);     // 英雄模糊匹配信息
    //=======================================================
    private boolean hasInited = false;

    void init(Context context){
        synchronized (this){
            // Later calls return at once, even with another context, so the data loaded by the
            // first call stays.
            if(!hasInited){
                loadHeroIdInfo(context);
                loadHeroNameMatchInfo(context);
                hasInited = true;
            }
        }
    }

    /**
     * 加载英雄ID与英雄名字信息
     *
     * 读取文件信息:
     * assets 中的 hero_recognize/hero_id_cfg.txt
     *
     * line:
     * 006 兰陵王
     * ...
     */
    private void loadHeroIdInfo(Context context){
        mMapHeroIdInfo = new HashMap<>();

        // Open asset file
        List<String> tempListStrings = assetFileToListStrings(context, "hero_recognize/hero_id_cfg.txt");
        if(tempListStrings != null){
            for(String oneLine : tempListStrings){
                // Splits on single spaces: for 006 兰陵王 the key is 兰陵王 and Integer.valueOf gives 6.
                // Extra tokens are ignored, a repeated name keeps the last ID, and a non-numeric
                // ID is logged and skipped.
                String[] split = oneLine.trim().split(" ");
                if(split.length < 2){
                    Log.e("HeroIdNameConfig", "loadHeroIdInfo:slite lenght < 2");
                    continue;
                }

                try{
                    mMapHeroIdInfo.put(split[1], Integer.valueOf(split[0]));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据英雄名称获取英雄ID
     */
    public int getHeroIdByName(String heroName){
        int heroId = -1;
        if(!TextUtils.isEmpty(heroName) && mMapHeroIdInfo != null){
            Integer value = mMapHeroIdInfo.get(heroName);
            if(value != null){
                heroId = value;
            }
        }
        return heroId;
    }

    /**
     * 根据英雄模糊名称匹配具体的ID
     */
    public int matchHeroIdByFuzzyHeroName(String fuzzyHeroName){

        int heroId = -1;
        if(TextUtils.isEmpty(fuzzyHeroName)){
            return heroId;
        }
        heroId = getHeroIdByName(fuzzyHeroName);
        if(heroId != -1){
            // 准确匹配
            return heroId;
        }

        // 完全名字匹配
        for(Item item : mMatchItems){
            // Example: input 赵云出击 contains the canonical name 赵云, so its ID is returned although
            // the exact lookup failed. An item whose name was absent from the ID file still
            // matches, but yields -1.
            if(!TextUtils.isEmpty(item.heroName) && fuzzyHeroName.indexOf(item.heroName) != -1){
                return item.herId;
            }
        }

        // 匹配字符串从而确定ID
        for(Item item : mMatchItems){
            // Aliases are checked only after no canonical name matched; with the sample file, text
            // containing 廷 maps to the ID of 赵云.
            for(String match : item.listMatch){
                if(!TextUtils.isEmpty(match) && fuzzyHeroName.indexOf(match) != -1){
                    return item.herId;
                }
            }
        }
        return heroId;
    }

    /**
     * 读取英雄对应的匹配文件信息
     *
     * 读取文件信息:
     * assets 中的 hero_recognize/hero_name_text_match_cfg.txt
     *
     * line:
     *  "扁鹊": "扁鹊", "鹊"
     *  "李白": "李白"
     *  "赵云": "赵云", "廷"
     *  "韩信": "韩信"
     *  "诸葛亮": "诸葛亮"
     */
    private void loadHeroNameMatchInfo(Context context){
        mMatchItems.clear();

        // Open asset file
        List<String> tempListStrings = assetFileToListStrings(context, "hero_recognize/hero_name_text_match_cfg.txt");
        if(tempListStrings != null){
            for(String oneLine : tempListStrings){
                // Trace for "赵云": "赵云", "廷": the part before the colon becomes heroName 赵云 once
                // quotes are removed, and the part after splits on commas into 赵云 and 廷. Only
                // split[1] is read, so anything after a second colon is dropped.
                String[] split = oneLine.trim().split(":");

                if(split.length < 1   // 长度太小，无视
                        || split[0].length() < 2){
                    Log.e("HeroIdNameConfig", "loadHeroNameMatchInfo:slite lenght < 1");
                    continue;
                }

                // The item is added before its aliases are parsed, so a line with no colon still
                // yields an item with a name and no aliases.
                Item item = new Item();
                item.heroName = split[0].trim().replace("\"", "");
                item.herId = getHeroIdByName(item.heroName);
                mMatchItems.add(item);

                if(split.length < 2){
                    continue;
                }

                String[] matchInfo = split[1].trim().split(",");
                for(String matchItem : matchInfo){
                    matchItem = matchItem.trim();
                    // Length checks run before quotes are stripped, so a quoted one-character
                    // alias such as "廷" (three characters) is kept.
                    if(matchItem.length() < 2){
                        continue;
                    }
                    matchItem = matchItem.replace("\"", "");
                    if(!matchItem.isEmpty()){
                        item.listMatch.add(matchItem);
                    }
                }
            }
        }
    }


    static class Item{
        /** 英雄名字 */
        public String heroName = "";
        /** 英雄ID */
        public int herId = -1;
        /** 英雄模糊匹配字符串 */
        public List<String> listMatch = new ArrayList<String>();
    }

    /**
     * 打开Assets目录下的文件, 并且转换为List<String>
     * @param assetName  assets 相对路径
     * @return  List<String> 失败返回 null.
     */
    public static List<String> assetFileToListStrings(Context context, String assetName) {
        // Returns null when ResourcePathParser yields no stream. The stream is closed again here
        // after inputStreamToLineStrings has already closed it.
        String path = ResourcePathParser.getLuaPathInAssets(assetName);
        InputStream is = ResourcePathParser.getFileByLuaPath(path, context);
        if (is == null) {
            return null;
        }
        List<String> result = inputStreamToLineStrings(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提取 InputStream 流中的每行文字.
     * 注意: 它会关闭流.
     * @param is inputstream 输入流
     * @return List<String>
     */
    public static List<String> inputStreamToLineStrings(InputStream is) {

        // Decodes with the platform default charset. If reading fails midway, the lines read so
        // far are returned rather than null.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        final List<String> result = new ArrayList<>();
        try {
            String str;
            while ((str = reader.readLine()) != null) {
                result.add(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
