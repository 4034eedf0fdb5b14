/*
 * Callbacks for zone creation: the new zone id, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface CreateZoneListener {
    void onZoneCreated(int zoneId);
    void showCreateZoneError(AlertDialog dialog);
}
