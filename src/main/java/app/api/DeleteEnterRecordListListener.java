/*
 * Callbacks for bulk deletion of zone entry records: success, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface DeleteEnterRecordListListener {
    void onSuccess();
    void showError(AlertDialog dialog);
}
