/*
 * Callbacks that receive the outcome of adding friends to a zone: success, an error dialog, or the
 * rejected ids.
 */
package app.api;

import android.app.AlertDialog;

import java.util.ArrayList;

public interface AddFriendsToZoneListener {
    void onSuccess();
    void showError(AlertDialog dialog);

    void showFailedFriends(ArrayList<Integer> failedFriendIds);
}
