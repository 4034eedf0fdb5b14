/*
 * Receives the loaded friend records, or an error dialog when loading fails.
 */
package app.api;

import android.app.AlertDialog;

import java.util.List;

import model.LocationRecord;

/**
 * Callback for friend list results
 * 
 */
public interface FriendListCallback {
	public void onFriendsLoaded(List<LocationRecord> friends);

	public void showError(AlertDialog dialog);
}
