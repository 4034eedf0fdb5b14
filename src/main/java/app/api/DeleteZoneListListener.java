/*
 * Callbacks for deleting several zones at once: success, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface DeleteZoneListListener {
    void onZoneListDeleted();
    void showDeleteZoneListError(AlertDialog dialog);
}
