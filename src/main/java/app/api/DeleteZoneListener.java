/*
 * Callbacks for deleting one zone: its id on success, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface DeleteZoneListener {
    void onZoneDeleted(int zoneId);
    void showDeleteZoneError(AlertDialog dialog);
}
