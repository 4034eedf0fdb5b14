/*
 * Runnable that builds and shows, on the owning activity, an alert with the pushed title and
 * message and a single OK button. The dialog is not cancelable, so back presses and outside taps
 * do not close it; it is closed with OK, which runs the DialogDismissListener cleanup.
 */
package common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

class DialogTask implements Runnable {
    final XmppDialogReceiver owner;
    final String title;
    final String message;
    final Context context;
    final int notificationId;
    final Intent intent;

    DialogTask(XmppDialogReceiver owner, String title, String message, Context context, int notificationId, Intent intent) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.context = context;
        this.notificationId = notificationId;
        this.intent = intent;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogDismissListener(this));
        builder.setCancelable(false);
        builder.show();
    }
}
