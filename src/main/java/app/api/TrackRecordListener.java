package app.api;

import android.app.AlertDialog;

/**
 * Callbacks for GetTrackRecordRequest. Which pair fires depends on its isLiveMode flag.
 */
public interface TrackRecordListener {
	
	void onLoadFailed(int targetAccountId,AlertDialog dialog);
	void onLatestLoaded(int targetAccountId);	
	void showDialog(AlertDialog dialog);
	void onRecordsLoaded(int targetAccountId);
}
