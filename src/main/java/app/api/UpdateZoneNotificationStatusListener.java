/*
 * Receives the zone-notification failure dialog or the result code and requested status.
 */
package app.api;

import android.app.AlertDialog;

public interface UpdateZoneNotificationStatusListener {
    public void showZoneNotificationDialog(AlertDialog dialog);
    public void onZoneNotificationUpdated(int resultCode, boolean status);
}
