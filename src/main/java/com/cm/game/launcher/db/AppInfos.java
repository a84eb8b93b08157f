/*
 * Column names for the games table that GameDataCacheImpl reads and writes, keyed by pkg_name;
 * BaseColumns adds the standard _id and _count names.
 */
package com.cm.game.launcher.db;

import android.provider.BaseColumns;

public interface AppInfos extends BaseColumns {
    String PKG_NAME = "pkg_name";
    String APP_NAME = "app_name";
    String APP_ICON = "app_icon";
    String INSTALL_DATE = "install_date";
    String LAST_USED_TIME = "last_used_time";
    String CONTINUE_DAY = "continue_day";
    String TOTAL_USED_COUNTS = "total_used_counts";
    String LAST_UPDATE_TIME = "last_update_time";
}
