/*
 * Receives SHOW_XMPP_DIALOG while its BasicActionBarActivity is resumed and reads the notification
 * id (default 0), title and message. It then posts a DialogTask to the main looper, passing the
 * whole intent along so dismissal can read its ACTION and frdAccountId extras.
 */
package common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class XmppDialogReceiver extends BroadcastReceiver {
    final BasicActionBarActivity activity;

    XmppDialogReceiver(BasicActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        String dialogTitle = intent.getStringExtra("DIALOG_TITLE");
        String dialogMsg = intent.getStringExtra("DIALOG_MESSAGE");

        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new DialogTask(this, dialogTitle, dialogMsg, context, notificationId, intent));
    }
}
