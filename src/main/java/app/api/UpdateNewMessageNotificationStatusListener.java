/*
 * Receives the new-message notification failure dialog or the result code and requested status.
 */
package app.api;

import android.app.AlertDialog;

public interface UpdateNewMessageNotificationStatusListener {
    public void showNewMessageNotificationDialog(AlertDialog dialog);
    public void onNewMessageNotificationUpdated(int resultCode, boolean status);
}
