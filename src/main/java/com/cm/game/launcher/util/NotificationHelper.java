/*
 * Posts this app's reminder notification and decides when it may appear. showNotification builds
 * one notification whose title and text depend on the type (first exit or next noon) and whose tap
 * opens GameLauncherActivity. isFirstExit and isNextNoonNotificationAllowed gate it by reading the
 * values stored under first_exit_game_master_time and next_noon_notification_count.
 */
package com.cm.game.launcher.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.cm.game.launcher.ui.GameLauncherActivity;
import com.cm.sgame.acceleration.R;
import com.cmcm.library.util.PreferencesUtils;

import java.util.Calendar;
import java.util.Locale;

public class NotificationHelper {

    /**
     * Used both as the PendingIntent request code and as the notify id, so each new notification
     * replaces one still showing.
     */
    private static final int NOTIFICATION_ID = 100;

    public static final int NOON_OF_DAY = 12;

    public static final int TYPE_FIRST_EXIT = 1;

    public static final int TYPE_NEXT_NOON = 2;

    //次日中午最多显示一次通知
    public static final int NEXT_NOON_NOTIFICATION_COUNT = 1;

    private NotificationHelper() {
    }

    private static class SingletonHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static final NotificationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void showNotification(Context context, int type) {
        //1.获取NotificationManager 管理对象
        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //2.建立 Intent 和 PendingIntent对象
        Intent intent = new Intent(context, GameLauncherActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, 0);
        // Auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.game_master_logo_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.superman_icon_notification))
                .setAutoCancel(true)
                .setContentTitle(getContentTitle(context, type))
                .setContentText(getContentText(context, type));
        Notification notification = builder.build();
        //3.通过通知管理器将通知显示出来
        mManager.notify(NOTIFICATION_ID, notification);
    }

    public boolean isFirstExit() {
        long firstExitDay = PreferencesUtils.getInstance().getLong("first_exit_game_master_time", 0L);
        // True while nothing has been stored under the key, since 0 is the default.
        return firstExitDay == 0L;
    }

    public boolean isNextNoonNotificationAllowed() {
        // 存储的值为首次退出时的天数
        long firstExitDay = PreferencesUtils.getInstance().getLong("first_exit_game_master_time", 0L);
        // Whole days since the Unix epoch, with days starting at UTC midnight, while the hour
        // check below uses the device's default time zone; Locale.CHINA sets only the locale, not
        // the zone.
        long nowDayNum = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // All three must hold: exactly one day after the stored day, an hour from 0 to 12 (so
        // 12:59 still passes), and a count below one; this method only reads the count. Example:
        // stored 19000, now day 19001 at 11:30 with count 0 gives true; at 13:00, or on day 19002,
        // it gives false.
        if (nowDayNum - firstExitDay == 1L &&
                calendar.get(Calendar.HOUR_OF_DAY) <= NOON_OF_DAY &&
                PreferencesUtils.getInstance().getInt("next_noon_notification_count", 0) < NEXT_NOON_NOTIFICATION_COUNT) {
            return true;
        } else {
            return false;
        }
    }

    private String getContentTitle(Context context, int type) {

        String contentTitle = "";
        // Any type other than the two constants yields an empty title, and likewise an empty text
        // below.
        if (type == TYPE_FIRST_EXIT) {
            contentTitle = context.getString(R.string.first_exit_game_notification_title);
        } else if (type == TYPE_NEXT_NOON) {
            contentTitle = context.getString(R.string.next_noon_game_notification_title);
        }
        return contentTitle;
    }

    private String getContentText(Context context, int type) {
        String contentText = "";
        if (type == TYPE_FIRST_EXIT) {
            contentText = context.getString(R.string.first_exit_game_notification_content);
        } else if (type == TYPE_NEXT_NOON) {
            contentText = context.getString(R.string.next_noon_game_notification_content);
        }
        return contentText;
    }

}
