package com.cm.game.launcher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database with the "games" table. Threads share one open database: each getDatabase
 * takes a reference that the caller's close gives back, so one caller's close leaves the others'
 * handles open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "gamemaster.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper sHelper;

    private DatabaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (sHelper == null) {
            sHelper = new DatabaseHelper(context);
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE games (" + AppInfos._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AppInfos.PKG_NAME + " TEXT UNIQUE, " + AppInfos.APP_NAME + " TEXT, "
                + AppInfos.APP_ICON + " BLOB, " + AppInfos.INSTALL_DATE + " INTEGER, "
                + AppInfos.LAST_USED_TIME + " INTEGER, " + AppInfos.CONTINUE_DAY + " INTEGER, "
                + AppInfos.TOTAL_USED_COUNTS + " INTEGER, " + AppInfos.LAST_UPDATE_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
