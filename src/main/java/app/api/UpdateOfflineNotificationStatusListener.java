/*
 * Receives the offline-notification failure dialog or the result code and requested status.
 */
package app.api;

import android.app.AlertDialog;

public interface UpdateOfflineNotificationStatusListener {
    public void showOfflineNotificationDialog(AlertDialog dialog);
    public void onOfflineNotificationUpdated(int resultCode, boolean status);
}
