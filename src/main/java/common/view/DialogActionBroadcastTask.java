/*
 * Runnable posted on the main looper by MessageHelper. While the app is in the foreground, it
 * rebroadcasts a dialog request as SHOW_XMPP_DIALOG within the app's package. Unlike
 * DialogBroadcastTask, it copies the source intent's action into the ACTION extra along with its
 * frdAccountId, default 0, so dismissing the dialog lets syncFromIntent start a track sync for
 * that friend.
 */
package common.view;

import android.content.Context;
import android.content.Intent;

import common.BirdieViewApplication;

final class DialogActionBroadcastTask implements Runnable {
    final int notificationId;
    final String title;
    final String message;
    final Intent intent;
    final Context context;

    DialogActionBroadcastTask(int notificationId, String title, String message, Intent intent, Context context) {
        this.notificationId = notificationId;
        this.title = title;
        this.message = message;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        boolean isActive = BirdieViewApplication.isActive();
        // In the background the request is dropped, not queued.
        if (isActive) {
            Intent broadcast = new Intent("garvelix.drabevio.SHOW_XMPP_DIALOG");
            broadcast.putExtra("NOTIFICATION_ID", notificationId);
            broadcast.putExtra("DIALOG_TITLE", title);
            broadcast.putExtra("DIALOG_MESSAGE", message);
            String intentAction = intent.getAction();
            int frdAccountId = intent.getIntExtra("frdAccountId", 0);
            broadcast.putExtra("ACTION", intentAction);
            broadcast.putExtra("frdAccountId", frdAccountId);
            broadcast.setPackage(context.getPackageName());
            context.sendBroadcast(broadcast);
        }
    }
}
