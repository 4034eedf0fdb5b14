/*
 * OK-button handler of the dialog shown by DialogTask: it blanks the unread marker for the
 * notification id, cancels the notification posted under the package-name tag with that id, and
 * passes the dialog's broadcast intent to syncFromIntent.
 */
package common.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import common.AppPreferences;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DialogTask task;

    DialogDismissListener(DialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setUnread(task.context, task.notificationId, "");
        NotificationManager mNM = (NotificationManager) task.owner.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(task.owner.activity.getPackageName(), task.notificationId);
        task.owner.activity.syncFromIntent(task.intent);
    }
}
