/*
 * Logging helpers for the app. One method writes a one-line debug message to logcat under the tag
 * AppLog, one makes a toast request, and one builds a low-priority notification whose big-text
 * style lets long messages expand. LocationSender reports each broadcast location through the
 * five-argument log.
 */
package common.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class AppLog {

    public static void log(Context context, String message) {
        Log.d("AppLog", message);
    }

    public static void showToast(Context context, String message) {
        // the toast task is created but never posted, so nothing is shown
        new Handler(context.getMainLooper());
        new ToastTask(context, message);
    }

    /**
     * The notification id is also the PendingIntent request code. FLAG_UPDATE_CURRENT then updates
     * an earlier intent with the same code instead of creating a new one.
     */
    public static void log(Context context, String ticker, int notifyId, String contentTitle, String contentText) {

        Intent push = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, push, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notify_icon)
                .setTicker(contentText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(Notification.PRIORITY_LOW)
                .setAutoCancel(false)
                .setContentIntent(contentIntent);

        // The big-text style shows the full content text when expanded, with the title repeated as
        // the summary.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(contentTitle);
        style.bigText(contentText);
        style.setSummaryText(contentTitle);
        notificationBuilder.setStyle(style);

        // the notification is built but not posted
        notificationBuilder.build();
    }
}
