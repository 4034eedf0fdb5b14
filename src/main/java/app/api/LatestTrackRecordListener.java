/*
 * Callbacks for latest-record loads: live success or failure, history success, or a dialog.
 */
package app.api;

import android.app.AlertDialog;

public interface LatestTrackRecordListener {
	
	void onLoadFailed(int targetAccountId,AlertDialog dialog);
	void onLatestLoaded(int targetAccountId);	
	void showDialog(AlertDialog dialog);
	void onRecordsLoaded(int targetAccountId);
	
}
