/*
 * Callbacks for time-range record loads: live synced or failed, history loaded, or an alert.
 */
package app.api;

import android.app.AlertDialog;

public interface TrackRecordListener {
	
	void onRecordsLoadFailed(int targetAccountId,AlertDialog dialog);
	void onRecordsSynced(int targetAccountId);	
	void onRecordsAlert(AlertDialog dialog);
	void onTrackRecordsLoaded(int targetAccountId);
}
