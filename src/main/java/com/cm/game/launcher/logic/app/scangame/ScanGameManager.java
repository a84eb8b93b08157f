/*
 * Finds which installed apps are games and keeps them in a cache. Installed package names are
 * hashed with String.hashCode and matched against the pkg column of a SQLite database copied from
 * assets on the first rebuild. Matching rows whose value blob passes AppTypeUtil.isGame become
 * GameInfoBean entries, which are merged with cached play data and written back through
 * GameDataCacheImpl. A hash of the whole installed-app list, kept in preferences, and the static
 * first-run flag decide when compareGameList rebuilds the cache instead of reading it. GameSort
 * orders every list returned to callers.
 */
package com.cm.game.launcher.logic.app.scangame;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.cm.game.launcher.bean.ApkInfoBean;
import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.game.launcher.db.GameDataCacheImpl;
import com.cm.game.launcher.util.AppTypeUtil;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.PathUtil;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.thread.ThreadPoolManager;
import com.cmcm.library.util.PackageManagerWrapper;
import com.cmcm.library.util.PackageUtils;
import com.cmcm.library.util.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ScanGameManager {

    private static final String TAG = ScanGameManager.class.getSimpleName();
    /**
     * Column names in pkgquery: pkg holds an int hash of a package name, and value holds a blob.
     */
    public static final String PKG_NAME_FIELD = "pkg";
    public static final String VALUE_NAME_FIELD = "value";
    public static final int INVOKE_ID = 1;
    public static final String ALL_APK_HASH_CODE = "all_apk_hash_code";
    public static final String TABLE_NAME = "pkgquery";
    private static final String DB_NAME = "appmem_hf_cn.db";
    public static final int DEFAULT_CONTINUE_DAY = 1;
    /**
     * Copy target for the bundled database, in the app's files directory.
     */
    private static String mDbPath = PathUtil.addSlash(HostHelper.getInstance()
            .getAppContext().getFilesDir().getPath()) + DB_NAME;
    /**
     * True until compareGameList first rebuilds, and set back to true by moveDbToData when the
     * copy fails. Foreground and background calls share it.
     */
    private static boolean mIsFirstEnter = true;

    /**
     * Returns null, not an empty list, when no package names come back. Each entry gets its app
     * name and icon looked up by package name.
     */
    private static List<ApkInfoBean> getLocalAllApkList() {
        PackageManagerWrapper.init(HostHelper.getInstance().getAppContext());
        PackageManagerWrapper manager = new PackageManagerWrapper();
        List<String> allApkList = manager.getInstalledUserPackagesName(1);
        List<ApkInfoBean> apkList = null;
        if (allApkList != null && allApkList.size() != 0) {
            apkList = new ArrayList<>(allApkList.size());
            for (String apkPkgName : allApkList) {
                String apkName = PackageUtils.getAppNameByPackageName(HostHelper.getInstance().getAppContext(), apkPkgName);
                Drawable apkIcon = PackageUtils.getAppIcon(HostHelper.getInstance().getAppContext(), apkPkgName);
                ApkInfoBean apkInfo = new ApkInfoBean();
                apkInfo.setAppPkgName(apkPkgName);
                apkInfo.setAppName(apkName);
                apkInfo.setAppIcon(apkIcon);
                LogUtils.d(TAG, "++++++++++++++++++++++++++++allApp " + apkName);
                LogUtils.d(TAG, "++++++++++++++++++++++++++++allApp " + apkPkgName.hashCode());
                apkList.add(apkInfo);
            }
        }
        return apkList;
    }

    /**
     * Reads only GameDataCacheImpl, not the installed apps, so it can miss installs made since the
     * last rebuild.
     */
    public static List<GameInfoBean> getCacheGameInfoList() {
        List<GameInfoBean> gameApkList = GameDataCacheImpl.getGameInfoList();
        if (gameApkList != null && gameApkList.size() > 0) {
            // 排序游戏列表
            gameApkList = GameSort.sortGameList(gameApkList);
        }
        return gameApkList;
    }

    /**
     * 获取本地所有游戏app名称
     * 1. 首先从用户的缓存里面读
     * 2. 从系统中判断结果是否和缓存一致
     * 3. 如果不一致则认为缓存需要更新
     */
    public static List<GameInfoBean> getLocalGameApkList() {
            long startTime = System.currentTimeMillis();
            List<GameInfoBean> gameApkList = GameDataCacheImpl.getGameInfoList();
            // A non-empty cache is returned at once, sorted. The refresh runs on a pool thread,
            // and its result only shows up in later reads.
            if (gameApkList != null && gameApkList.size() > 0) {
                //  读取缓存时才去更新缓存
                updateCacheDB();
                LogUtils.d(TAG, " +++++++++++++++++++++read cache time : "
                        + (System.currentTimeMillis() - startTime));
                // 排序游戏列表
                gameApkList = GameSort.sortGameList(gameApkList);
            }else{
                List<ApkInfoBean> allApkList = getLocalAllApkList();
                if (allApkList == null || allApkList.size() == 0) {
                    return null;
                } else {
                    int currAllApkHashCode = allApkList.hashCode();
                    int cacheAllApkHashCode = PreferencesUtils.getInstance().getInt(ALL_APK_HASH_CODE, 0);
                    // When no hash was stored, the current one is saved. compareGameList then sees
                    // the two as equal and rebuilds only if the first-run flag is still set.
                    if (cacheAllApkHashCode == 0) {
                        PreferencesUtils.getInstance().putInt(ALL_APK_HASH_CODE, currAllApkHashCode);
                    }
                    //  比较缓存游戏列表和当前手机安装的游戏列表的生成的hashCode，
                    //  如果不等，则更新，反之，直接读缓存
                    gameApkList = compareGameList(allApkList);
                    LogUtils.d(TAG, " +++++++++++++++++++++no cache time : "
                            + (System.currentTimeMillis() - startTime));
                    gameApkList = GameSort.sortGameList(gameApkList);
                }
            }
            return gameApkList;
    }

    //更新游戏信息
    public static void updateCacheDB(){
            // A delay of 0 queues the comparison on ThreadPoolManager rather than running it on
            // the caller's thread. The returned list is discarded; only the cache and the stored
            // hash change.
            ThreadPoolManager.delayExecute(new Runnable() {
                @Override
                public void run() {
                    List<ApkInfoBean> allApkList = getLocalAllApkList();
                    if (allApkList == null) {
                        return;
                    }
                    compareGameList(allApkList);
                }
            }, 0);
    }

    /**
     * synchronized on the class, so a background refresh and a foreground scan never compare or
     * rebuild at the same time.
     */
    private static synchronized List<GameInfoBean> compareGameList(List<ApkInfoBean> allApkList) {
        int currAllApkHashCode = allApkList.hashCode();
        int cacheAllApkHashCode = PreferencesUtils.getInstance().getInt(ALL_APK_HASH_CODE, 0);
        boolean isApkHashCodeEqual = false;
        if (currAllApkHashCode == cacheAllApkHashCode) {
            isApkHashCodeEqual = true;
        }
        List<GameInfoBean> gameApkList = null;
        // Rebuilds on the first call in the process, or when the installed-app hash differs from
        // the stored one; otherwise the cache is returned unchanged.
        if (mIsFirstEnter || !isApkHashCodeEqual) {
            //如果程序和缓存的apk总和不等，则需要更新游戏缓存
            PreferencesUtils.getInstance().putInt(ALL_APK_HASH_CODE, currAllApkHashCode);
            if (mIsFirstEnter) {
                // Cleared before the copy so that moveDbToData can set it back on failure. The
                // check below then sees true and returns the existing cache without a rebuild, and
                // the next call tries the copy again.
                mIsFirstEnter = false;
                //  如果是第一次进入则需要把数据库拷贝到应有的位置去
                moveDbToData();
                if (mIsFirstEnter) {
                    return GameDataCacheImpl.getGameInfoList();
                }
            }
            // 把已经不在安装列表中的游戏数据从缓存里面删除
            deleteGameInfo(allApkList);
            gameApkList = updateGameList(allApkList);
        }else{
            gameApkList = GameDataCacheImpl.getGameInfoList();
        }
        return gameApkList;
    }

    private static List<GameInfoBean> updateGameList(List<ApkInfoBean> allApkList) {
        List<GameInfoBean> gameApkList = new ArrayList<GameInfoBean>();
        // Opened read-only. Every row is compared with every installed app, so the work grows with
        // rows times apps.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mDbPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int pkgName = cursor.getInt(cursor.getColumnIndex(PKG_NAME_FIELD));
            for (ApkInfoBean apkInfo : allApkList) {
                // Only the int hash is compared, so any installed app whose name hashes to the
                // stored value takes this row.
                if (pkgName == apkInfo.getAppPkgName().hashCode()) {
                    GameInfoBean gameInfo = new GameInfoBean();
                    byte[] value = cursor.getBlob(cursor.getColumnIndex(VALUE_NAME_FIELD));
                    ByteBuffer bf = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
                    // The first four bytes of the blob, read as a little-endian int, are what
                    // AppTypeUtil.isGame is given.
                    if (AppTypeUtil.isGame(bf.getInt(), true)) {
                        gameInfo.setAppPkgName(apkInfo.getAppPkgName());
                        gameInfo.setAppName(apkInfo.getAppName());
                        gameInfo.setAppIcon(apkInfo.getAppIcon());
                        GameInfoBean cacheGameInfo = GameDataCacheImpl.getGameInfo(apkInfo.getAppPkgName());
                        // A game new to the cache starts at DEFAULT_CONTINUE_DAY (1). A known game
                        // keeps its continue day, use count and both times.
                        if (cacheGameInfo == null) {
                            gameInfo.setContinueDay(DEFAULT_CONTINUE_DAY);
                        } else {
                            gameInfo.setContinueDay(cacheGameInfo.getContinueDay());
                            gameInfo.setUsedCounts(cacheGameInfo.getUsedCounts());
                            gameInfo.setLastUsedTime(cacheGameInfo.getLastUsedTime());
                            gameInfo.setLastUpdateTime(cacheGameInfo.getLastUpdateTime());
                        }
                        gameApkList.add(gameInfo);
                        LogUtils.d(TAG, "+++++++++++++++++++++++appName : " + gameInfo.getAppName());
                    }
                }
            }
        }
        cursor.close();
        db.close();
        //更新数据库
        GameDataCacheImpl.insertGamesCache(gameApkList);
        LogUtils.d(TAG, " +++++++++++++++++++++update database end");
        return gameApkList;
    }

    private static void deleteGameInfo(List<ApkInfoBean> allApkList) {
        List<GameInfoBean> cacheGameList = GameDataCacheImpl.getGameInfoList();
        if(cacheGameList != null && cacheGameList.size() > 0){
            for (GameInfoBean gameInfo : cacheGameList) {
                // Counts installed apps whose package name differs, and if every one differs the
                // game is gone. For example, 3 installed apps with none matching gives i = 3, so
                // the entry is deleted.
                int i = 0;
                for (ApkInfoBean apkInfo : allApkList) {
                    if(!gameInfo.getAppPkgName().equals(apkInfo.getAppPkgName())){
                        i++;
                    }
                }
                if(i == allApkList.size()){
                    GameDataCacheImpl.deleteGameInfo(gameInfo.getAppPkgName());
                }
            }
        }
    }

    // 第一次进入时需要将assets里面的数据库导入到data目录下面
    private static void moveDbToData() {
        // Overwrites mDbPath in 5 KB chunks. On IOException the trace is printed and the
        // first-run flag is restored, so the copy is tried again on the next call.
        InputStream in = null;
        FileOutputStream fos = null;
        AssetManager assetsManager = HostHelper.getInstance().getAppContext().getAssets();
        try {
            in = assetsManager.open(DB_NAME);
            fos = new FileOutputStream(new File(mDbPath));
            byte[] b = new byte[1024 * 5];
            int len = -1;
            // read returns -1 at the end of the asset. Only the len bytes actually read are
            // written, since a chunk may be shorter than 5 KB.
            while ((len = in.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            mIsFirstEnter = true;
        }finally{
            try {
                if(in != null){
                    in.close();
                }
                if(fos != null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
