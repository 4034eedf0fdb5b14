/*
 * Callbacks for stopping tracking: success with the friend id, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface DeleteTrackingListener {

	void onTrackingDeleted(int friendAccountId);
	void showDialog(AlertDialog dialog);
}
