/*
 * Runnable posted by MessageHelper that, only while the app is in the foreground, broadcasts
 * SHOW_XMPP_DIALOG with the notification id, title and message inside the app's package. Because
 * no ACTION extra is set, dismissing the resulting dialog clears the notification but starts no
 * track sync.
 */
package common.view;

import android.content.Context;
import android.content.Intent;

import common.BirdieViewApplication;

final class DialogBroadcastTask implements Runnable {
    final int notificationId;
    final String title;
    final String message;
    final Context context;

    DialogBroadcastTask(int notificationId, String title, String message, Context context) {
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        boolean isActive = BirdieViewApplication.isActive();
        if (isActive) {
            Intent broadcast = new Intent("garvelix.drabevio.SHOW_XMPP_DIALOG");
            broadcast.putExtra("NOTIFICATION_ID", notificationId);
            broadcast.putExtra("DIALOG_TITLE", title);
            broadcast.putExtra("DIALOG_MESSAGE", message);
            broadcast.setPackage(context.getPackageName());
            context.sendBroadcast(broadcast);
        }
    }
}
