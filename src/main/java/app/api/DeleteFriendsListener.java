/*
 * Callbacks for removing friends from a zone: success, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface DeleteFriendsListener {
    void onFriendsDeleted();
    void showDeleteFriendsError(AlertDialog dialog);
}
