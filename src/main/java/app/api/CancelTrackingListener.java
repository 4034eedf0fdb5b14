/*
 * Callbacks for cancelling tracking: success with the friend id, or an error dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface CancelTrackingListener {

	void onTrackingCancelled(int friendAccountId);
	void showCancelTrackingError(AlertDialog dialog);
}
