/*
 * Caches per-package game data in the games table, keyed by the pkg_name column: name, PNG icon,
 * use count, last-used time, consecutive-day streak and last update time. Each method gets its own
 * handle from DatabaseHelper.getDatabase and closes it when done. Whole records are written with
 * an update-then-insert upsert inside a transaction, while the narrower update methods only change
 * rows that already exist. Reads turn rows back into GameInfoBean objects and decode the icon into
 * a BitmapDrawable. updateGameInfo records a use on a pool thread: getGameInfo reads the row,
 * updateInfo recomputes the count and streak, and insertSignalGameCache writes it back.
 */
package com.cm.game.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.plugin.gameassistant.util.LogUtils;
import com.cmcm.library.host.HostHelper;
import com.cmcm.library.thread.ThreadPoolManager;
import com.cmcm.library.util.PackageUtils;
import com.cmcm.library.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GameDataCacheImpl {

    /**
     * Log tag for every LogUtils.d call in this class, taken from the simple class name.
     */
    private static final String TAG = GameDataCacheImpl.class.getSimpleName();

    /**
     * Sets the use count and last-used time on an existing row whose pkg_name equals pkgName. It
     * never inserts, so a package that is not cached yet gives false. Returns true only when
     * update reports at least one changed row, and false for an empty name, a null database or any
     * exception.
     */
    public boolean updateUsedTimeAndCount(String pkgName, int mUsedCounts, long LastUsedTime) {
        boolean isUpdateSuccess = false;
        if (!TextUtils.isEmpty(pkgName)) {
            SQLiteDatabase mSqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            if (mSqliteDb != null) {
                try {
                    ContentValues mContentValues = new ContentValues();
                    // pkg_name is written back with the same value it is matched on, so the key
                    // does not change.
                    mContentValues.put(AppInfos.PKG_NAME, pkgName);
                    mContentValues.put(AppInfos.TOTAL_USED_COUNTS, mUsedCounts);
                    mContentValues.put(AppInfos.LAST_USED_TIME, LastUsedTime);
                    String whereClause = AppInfos.PKG_NAME + " = ?";
                    // update returns the number of rows changed, so 0 means no row had this
                    // package name.
                    long ret = mSqliteDb.update("games", mContentValues, whereClause, new String[]{pkgName});
                    if (ret <= 0) {
                        isUpdateSuccess = false;
                    } else {
                        isUpdateSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isUpdateSuccess = false;
                } finally {
                    // Closing in finally releases the handle after both a normal return and a
                    // caught exception.
                    mSqliteDb.close();
                }
            }
        }

        return isUpdateSuccess;
    }


    /**
     * Uses the same match-and-update rule as updateUsedTimeAndCount, but changes only the total
     * use count and leaves the stored last-used time as it is.
     */
    public boolean updateUsedCounts(String pkgName, int mUsedCounts) {
        boolean isUpdateSuccess = false;
        if (!TextUtils.isEmpty(pkgName)) {
            SQLiteDatabase mSqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            if (mSqliteDb != null) {
                try {
                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put(AppInfos.PKG_NAME, pkgName);
                    mContentValues.put(AppInfos.TOTAL_USED_COUNTS, mUsedCounts);
                    String whereClause = AppInfos.PKG_NAME + " = ?";
                    long ret = mSqliteDb.update("games", mContentValues, whereClause, new String[]{pkgName});
                    if (ret <= 0) {
                        isUpdateSuccess = false;
                    } else {
                        isUpdateSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isUpdateSuccess = false;
                } finally {
                    mSqliteDb.close();
                }
            }
        }
        return isUpdateSuccess;
    }

    /**
     * Static variant that changes only last_used_time. It follows the same result rule: true only
     * if a cached row for pkgName was updated.
     */
    public static boolean updateLastUsedTime(String pkgName, long mLastUsedTime) {
        boolean isUpdateSuccess = false;
        if (!TextUtils.isEmpty(pkgName)) {
            SQLiteDatabase mSqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            if (mSqliteDb != null) {
                try {
                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put(AppInfos.PKG_NAME, pkgName);
                    mContentValues.put(AppInfos.LAST_USED_TIME, mLastUsedTime);
                    String whereClause = AppInfos.PKG_NAME + " = ?";
                    long ret = mSqliteDb.update("games", mContentValues, whereClause, new String[]{pkgName});
                    if (ret <= 0) {
                        isUpdateSuccess = false;
                    } else {
                        isUpdateSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isUpdateSuccess = false;
                } finally {
                    mSqliteDb.close();
                }
            }
        }
        return isUpdateSuccess;
    }


    /**
     * Upserts one bean: it updates the row keyed by the bean's package name and inserts a new row
     * only when none matched, all in one transaction. Every column, including the icon, is
     * overwritten from the bean. Returns true once the transaction is marked successful. A null
     * bean, a null database or any thrown exception gives false.
     */
    public static boolean insertSignalGameCache(GameInfoBean mGameInfoBean) {
        boolean isInsertSuccess = false;
        if (mGameInfoBean != null) {
            SQLiteDatabase mSqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            if (mSqliteDb != null) {
                mSqliteDb.beginTransaction();
                try {
                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put(AppInfos.PKG_NAME, mGameInfoBean.getAppPkgName());
                    mContentValues.put(AppInfos.APP_NAME, mGameInfoBean.getAppName());
                    // The icon is stored as PNG bytes produced by drawableToByte.
                    mContentValues.put(AppInfos.APP_ICON, drawableToByte(mGameInfoBean.getAppIcon()));
                    mContentValues.put(AppInfos.CONTINUE_DAY, mGameInfoBean.getContinueDay());
                    mContentValues.put(AppInfos.LAST_USED_TIME, mGameInfoBean.getLastUsedTime());
                    mContentValues.put(AppInfos.LAST_UPDATE_TIME, mGameInfoBean.getLastUpdateTime());
                    mContentValues.put(AppInfos.TOTAL_USED_COUNTS, mGameInfoBean.getUsedCounts());

                    LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++appName : " + mGameInfoBean.getAppName());
                    LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++getAppPkgName : " + mGameInfoBean.getAppPkgName());
                    LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++getContinueDay : " + mGameInfoBean.getContinueDay());
                    LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++getLastUsedTime : " + mGameInfoBean.getLastUsedTime());
                    LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++getLastUpdateTime : " + mGameInfoBean.getLastUpdateTime());
                    LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++getUsedCounts : " + mGameInfoBean.getUsedCounts());
                    String whereClause = AppInfos.PKG_NAME + " = ?";
                    // Running update first makes an existing row get overwritten in place, so it
                    // does not get a second row for the same package.
                    long ret = mSqliteDb.update("games", mContentValues, whereClause, new String[]{mGameInfoBean.getAppPkgName()});
                    LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++update id : " + ret);
                    if (ret <= 0) {
                        // insertOrThrow returns the new row id, and throws when the row is not
                        // written, so the catch below leaves isInsertSuccess false.
                        ret = mSqliteDb.insertOrThrow("games", null, mContentValues);
                        LogUtils.d(TAG, "+++++++++++insertSignalGameCache++++++++++++insert id : " + ret);
                    }
                    // This is marked only after the write has gone through, so any exception
                    // before it makes endTransaction roll back.
                    mSqliteDb.setTransactionSuccessful();
                    isInsertSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isInsertSuccess = false;
                } finally {
                    // endTransaction commits if setTransactionSuccessful ran and rolls back
                    // otherwise.
                    mSqliteDb.endTransaction();
                    mSqliteDb.close();
                }
            }
        }
        return isInsertSuccess;
    }


    /**
     * Upserts a whole list the same way as insertSignalGameCache, but in one shared transaction,
     * so if any bean throws (a null icon, for example), no bean from the list is kept. Null
     * entries are skipped, which means a list holding only nulls still returns true with nothing
     * written. A null or empty list returns false.
     */
    public static boolean insertGamesCache(List<GameInfoBean> mAppInfoBeanList) {
        boolean isInsertSuccess = false;
        if (mAppInfoBeanList != null && mAppInfoBeanList.size() > 0) {
            SQLiteDatabase mSqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            if (mSqliteDb != null) {
                mSqliteDb.beginTransaction();
                try {
                    for (GameInfoBean mGameInfoBean : mAppInfoBeanList) {
                        if (mGameInfoBean != null) {
                            ContentValues mContentValues = new ContentValues();
                            mContentValues.put(AppInfos.PKG_NAME, mGameInfoBean.getAppPkgName());
                            mContentValues.put(AppInfos.APP_NAME, mGameInfoBean.getAppName());
                            mContentValues.put(AppInfos.APP_ICON, drawableToByte(mGameInfoBean.getAppIcon()));
                            mContentValues.put(AppInfos.CONTINUE_DAY, mGameInfoBean.getContinueDay());
                            mContentValues.put(AppInfos.LAST_USED_TIME, mGameInfoBean.getLastUsedTime());
                            mContentValues.put(AppInfos.LAST_UPDATE_TIME, mGameInfoBean.getLastUpdateTime());
                            mContentValues.put(AppInfos.TOTAL_USED_COUNTS, mGameInfoBean.getUsedCounts());

                            LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++appName : " + mGameInfoBean.getAppName());
                            LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++getAppPkgName : " + mGameInfoBean.getAppPkgName());
                            LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++getContinueDay : " + mGameInfoBean.getContinueDay());
                            LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++getLastUsedTime : " + mGameInfoBean.getLastUsedTime());
                            LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++getLastUpdateTime : " + mGameInfoBean.getLastUpdateTime());
                            LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++getUsedCounts : " + mGameInfoBean.getUsedCounts());
                            String whereClause = AppInfos.PKG_NAME + " = ?";
                            // If a package appears twice in the list, the second pass finds the
                            // row the first pass wrote and updates it, so the last entry's values
                            // win.
                            long ret = mSqliteDb.update("games", mContentValues, whereClause, new String[]{mGameInfoBean.getAppPkgName()});
                            LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++update id : " + ret);
                            if (ret <= 0) {
                                ret = mSqliteDb.insertOrThrow("games", null, mContentValues);
                                LogUtils.d(TAG, "+++++++++++insertGamesCache++++++++++++insert id : " + ret);
                            }
                        }
                    }
                    // Reached only after every non-null bean has been written.
                    mSqliteDb.setTransactionSuccessful();
                    isInsertSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isInsertSuccess = false;
                } finally {
                    mSqliteDb.endTransaction();
                    mSqliteDb.close();
                }
            }
        }
        return isInsertSuccess;
    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap and returns it as PNG bytes. The floor of 1 is
     * needed because getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no
     * natural size, and createBitmap rejects a size below 1. A -1 by -1 drawable therefore becomes
     * a 1 by 1 bitmap.
     */
    @NonNull
    private static byte[] drawableToByte(Drawable mDrawable) {
        // Any drawable is drawn into a bitmap of its own size (app icons are adaptive since API
        // 26, not BitmapDrawable). A null icon throws, and the callers' catch rolls back.
        Bitmap bitmapIcon = Bitmap.createBitmap(Math.max(mDrawable.getIntrinsicWidth(), 1),
                Math.max(mDrawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapIcon);
        // Setting bounds to the full canvas makes draw scale the drawable to fill the bitmap.
        mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        mDrawable.draw(canvas);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }


    /**
     * Returns true when at least one row has this pkg_name. An empty or null name returns false
     * without opening the database. The cursor and the database are closed in both branches.
     */
    public boolean isGameExist(String pkgName) {
        boolean isGameExist = false;
        if (TextUtils.isEmpty(pkgName)) {
            isGameExist = false;
        } else {
            SQLiteDatabase sqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            Cursor cursor = sqliteDb.query("games", null, AppInfos.PKG_NAME + " = ?",
                new String[]{pkgName}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                sqliteDb.close();
                isGameExist = true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                sqliteDb.close();
            }
        }
        return isGameExist;
    }


    /**
     * Loads every cached row into a new list, which is never null, so an empty table gives an
     * empty list. Rows are sorted by continue_day descending, with last_update_time descending
     * breaking ties. For example, rows (3, 100), (5, 50), (3, 200) come back as (5, 50), (3, 200),
     * (3, 100).
     */
    public static List<GameInfoBean> getGameInfoList() {
        List<GameInfoBean> mGameInfoList = new ArrayList<>();
        SQLiteDatabase sqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
        Cursor mCursor = sqliteDb.query("games", null, null, null, null, null,
            AppInfos.CONTINUE_DAY + " desc, " + AppInfos.LAST_UPDATE_TIME + " desc");
        int count = mCursor.getCount();
        if (count > 0) {
            while (mCursor.moveToNext()) {
                String pkgName = mCursor.getString(mCursor.getColumnIndex(AppInfos.PKG_NAME));
                String appName = mCursor.getString(mCursor.getColumnIndex(AppInfos.APP_NAME));
                byte[] icon = mCursor.getBlob(mCursor.getColumnIndex(AppInfos.APP_ICON));
                // The stored PNG blob is decoded back into a Bitmap and wrapped as a
                // BitmapDrawable, reversing drawableToByte.
                Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                BitmapDrawable pkgIcon = new BitmapDrawable(bitmap);
                int continueDay = mCursor.getInt(mCursor.getColumnIndex(AppInfos.CONTINUE_DAY));
                int totalUsedCount = mCursor.getInt(mCursor.getColumnIndex(AppInfos.TOTAL_USED_COUNTS));
                long lastUsedTime = mCursor.getLong(mCursor.getColumnIndex(AppInfos.LAST_USED_TIME));
                long lastUpdateTime = mCursor.getLong(mCursor.getColumnIndex(AppInfos.LAST_UPDATE_TIME));
                GameInfoBean mGameInfoBean = new GameInfoBean();
                mGameInfoBean.setAppPkgName(pkgName);
                mGameInfoBean.setAppName(appName);
                mGameInfoBean.setAppIcon(pkgIcon);
                mGameInfoBean.setContinueDay(continueDay);
                mGameInfoBean.setUsedCounts(totalUsedCount);
                mGameInfoBean.setLastUsedTime(lastUsedTime);
                mGameInfoBean.setLastUpdateTime(lastUpdateTime);

                LogUtils.d(TAG, "++++++++++++getGameInfoList+++++++++++appName : " + mGameInfoBean.getAppName());
                LogUtils.d(TAG, "++++++++++++getGameInfoList+++++++++++getAppPkgName : " + mGameInfoBean.getAppPkgName());
                LogUtils.d(TAG, "++++++++++++getGameInfoList+++++++++++getContinueDay : " + mGameInfoBean.getContinueDay());
                LogUtils.d(TAG, "++++++++++++getGameInfoList+++++++++++getLastUsedTime : " + mGameInfoBean.getLastUsedTime());
                LogUtils.d(TAG, "++++++++++++getGameInfoList+++++++++++getLastUpdateTime : " + mGameInfoBean.getLastUpdateTime());
                LogUtils.d(TAG, "++++++++++++getGameInfoList+++++++++++getUsedCounts : " + mGameInfoBean.getUsedCounts());

                mGameInfoList.add(mGameInfoBean);
            }
        }
        // The cursor is closed before the database it was read from.
        mCursor.close();
        sqliteDb.close();
        return mGameInfoList;
    }

    /**
     * Reads the row for pkgName into a new bean. It returns null when the name is empty, no row
     * matches, or the database or query step throws. When several rows match, only the first is
     * used.
     */
    public static GameInfoBean getGameInfo(String pkgName) {
        GameInfoBean mGameInfoBean = null;
        if (TextUtils.isEmpty(pkgName)) {
            return mGameInfoBean;
        }
        // The outer catch covers failures in opening the database or running the query, which
        // happen before the inner try begins.
        try {
            SQLiteDatabase sqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            Cursor cursor = sqliteDb.query("games", null, AppInfos.PKG_NAME + " = ?",
                new String[]{pkgName}, null, null, null);
            if (cursor != null) {
                try {
                    // Checking getCount first lets an empty result skip moveToFirst, so the bean
                    // stays null.
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        // The bean exists before any column is read, so an exception while reading
                        // returns a non-null bean with its fields unset.
                        mGameInfoBean = new GameInfoBean();
                        String mPkgName = cursor.getString(cursor.getColumnIndex(AppInfos.PKG_NAME));
                        String mTitle = cursor.getString(cursor.getColumnIndex(AppInfos.APP_NAME));
                        byte[] icon = cursor.getBlob(cursor.getColumnIndex(AppInfos.APP_ICON));
                        Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                        BitmapDrawable pkgIcon = new BitmapDrawable(bitmap);
                        long mLastUsedTime = cursor.getLong(cursor.getColumnIndex(AppInfos.LAST_USED_TIME));
                        int mUsedCount = cursor.getInt(cursor.getColumnIndex(AppInfos.TOTAL_USED_COUNTS));
                        int mContinueDay = cursor.getInt(cursor.getColumnIndex(AppInfos.CONTINUE_DAY));
                        long mLastUpdateTime = cursor.getLong(cursor.getColumnIndex(AppInfos.LAST_UPDATE_TIME));

                        LogUtils.d(TAG, "+++++++++++++getGameInfo++++++++++appName : " + mTitle);
                        LogUtils.d(TAG, "+++++++++++++getGameInfo++++++++++getAppPkgName : " + pkgName);
                        LogUtils.d(TAG, "+++++++++++++getGameInfo++++++++++getContinueDay : " + mContinueDay);
                        LogUtils.d(TAG, "+++++++++++++getGameInfo++++++++++getLastUsedTime : " + mLastUsedTime);
                        LogUtils.d(TAG, "+++++++++++++getGameInfo++++++++++getLastUpdateTime : " + mLastUpdateTime);
                        LogUtils.d(TAG, "+++++++++++++getGameInfo++++++++++getUsedCounts : " + mUsedCount);

                        mGameInfoBean.setAppPkgName(mPkgName);
                        mGameInfoBean.setAppName(mTitle);
                        mGameInfoBean.setAppIcon(pkgIcon);
                        mGameInfoBean.setContinueDay(mContinueDay);
                        mGameInfoBean.setUsedCounts(mUsedCount);
                        mGameInfoBean.setLastUpdateTime(mLastUpdateTime);
                        mGameInfoBean.setLastUsedTime(mLastUsedTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                    sqliteDb.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mGameInfoBean;
    }


    /**
     * Records one use of pkgName. It reads the cached row, adds 1 to the use count, updates the
     * consecutive-day streak and last-used time, then writes the whole bean back with
     * insertSignalGameCache. A package with no cached row is left untouched, because getGameInfo
     * returns null for it.
     */
    private static void updateInfo(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            GameInfoBean mGameInfoBean = getGameInfo(pkgName);
            if (mGameInfoBean != null) {
                int old_mUsedCount = mGameInfoBean.getUsedCounts();
                int old_mContinueDay = mGameInfoBean.getContinueDay();
                long old_mCurrentTime = mGameInfoBean.getLastUsedTime();
                long old_mLastUpdateTime = mGameInfoBean.getLastUpdateTime();

                old_mUsedCount = old_mUsedCount + 1;
                // A stored 0 in either time replaces both: last-used time becomes now, which makes
                // the day difference below 0, and the update time is read from PackageUtils for
                // the installed package.
                if (old_mCurrentTime == 0 || old_mLastUpdateTime == 0) {
                    old_mCurrentTime = System.currentTimeMillis();
                    old_mLastUpdateTime = PackageUtils.getLastUpdateTime(HostHelper.getInstance().getAppContext(), pkgName);
                }

                long now_mCurrentTime = System.currentTimeMillis();
                // Days are compared as numbers from TimeUtil.getDay. With an old day of 100, a
                // current day of 101 adds 1 to the streak and a current day of 103 resets it to 1.
                // Day 100 itself, or any earlier day, leaves the streak unchanged.
                long now_day = TimeUtil.getDay(now_mCurrentTime);
                long old_day = TimeUtil.getDay(old_mCurrentTime);
                if (now_day - old_day > 1) {
                    old_mContinueDay = 1;
                } else if (now_day - old_day == 1) {
                    old_mContinueDay = old_mContinueDay + 1;
                }
                // Last-used time is set to now in every case. last_update_time keeps its stored
                // value unless the zero case above replaced it.
                mGameInfoBean.setLastUsedTime(now_mCurrentTime);
                mGameInfoBean.setUsedCounts(old_mUsedCount);
                mGameInfoBean.setContinueDay(old_mContinueDay);
                mGameInfoBean.setLastUpdateTime(old_mLastUpdateTime);

                // The upsert's boolean result is not checked here, so the caller never learns
                // about a failed write.
                insertSignalGameCache(mGameInfoBean);
            }
        }
    }

    /**
     * Queues updateInfo on ThreadPoolManager with a 0 ms delay and returns at once, so the calling
     * thread does no database work. There is no result or completion callback, and an empty name
     * queues nothing.
     */
    public static void updateGameInfo(final String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            ThreadPoolManager.delayExecute(new Runnable() {
                @Override
                public void run() {
                    updateInfo(pkgName);
                }
            }, 0L);
        }
    }

    /**
     * Deletes every row with this pkg_name inside a transaction, and does nothing for an empty or
     * null name. delete returns the number of rows removed, which the log prints as id, so it is 0
     * when the package was not cached.
     */
    public static void deleteGameInfo(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            SQLiteDatabase mSqliteDb = DatabaseHelper.getDatabase(HostHelper.getInstance().getAppContext());
            mSqliteDb.beginTransaction();
            int id = mSqliteDb.delete("games", AppInfos.PKG_NAME + " = ?", new String[]{pkgName});
            LogUtils.d(TAG, "++++++++++++++++deleteGameInfo++++++++++++++id " + id);
            mSqliteDb.setTransactionSuccessful();
            mSqliteDb.endTransaction();
            mSqliteDb.close();
        }
    }
}
