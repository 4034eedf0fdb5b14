/*
 * Callbacks after fetching a zone's entry records: loaded, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface GetEnterRecordListListener {
    void onEnterRecordListLoaded();
    void showEnterRecordListError(AlertDialog dialog);
}
