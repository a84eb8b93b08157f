/*
 * Listens to posted status-bar notifications and asks the system to dismiss all current
 * notifications while the game do-not-disturb switch is on and a game launched from this app is
 * still running.
 */
package com.cm.game.launcher.service.notification;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.cm.game.launcher.data.repository.SwitchRepository;
import com.cm.game.launcher.util.GameManager;
import com.cmcm.library.log.CommonLogUtils;

/**
 * Notification的实现类
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class SGameNotificationService extends NotificationListenerService {
    public static final String TAG = "SGameNotificationService";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The runtime check matches the TargetApi annotation, so on older systems a posted
        // notification is ignored entirely, log line included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean isOpen = SwitchRepository.getInstance().getGameNotDisturbSwitchState();
            // Both flags must be true: a game started some other way, or one that is no longer
            // running, leaves notifications alone.
            boolean isGameActive = GameManager.isStartGameFromSelf() && GameManager.isStartGameRunning();
            if (isOpen && isGameActive) {
                cancelAllNotifications();
            }
            // Logs the package, flags and ticker text of each posted notification, whether or not
            // the cancel ran.
            CommonLogUtils.d(TAG, "pkg " + sbn.getPackageName() + " -----通知栏类型 " + sbn.getNotification().flags + " title " + sbn.getNotification().tickerText);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }
}
