package common.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.bs;
import android.support.v4.app.bt;

public class AppLog {

    public static void showToast(Context context, String message) {
        // the toast task is created but never posted, so nothing is shown
        new Handler(context.getMainLooper());
        new ToastTask(context, message);
    }

    public static void showNotification(Context context, String ticker, int notifyId, String contentTitle, String contentText) {

        Intent push = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, push, PendingIntent.FLAG_UPDATE_CURRENT);

        bt notificationBuilder = new bt(context)
                .a(System.currentTimeMillis())
                .a(R.drawable.notify_icon)
                .c(contentText)
                .a(contentTitle)
                .b(contentText)
                .b(Notification.PRIORITY_LOW)
                .a(false)
                .a(contentIntent);

        bs style = new bs();
        style.a(contentTitle);
        style.c(contentText);
        style.b(contentTitle);
        notificationBuilder.a(style);

        // the notification is built but not posted
        notificationBuilder.a();
    }
}
