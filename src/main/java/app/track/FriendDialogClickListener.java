/*
 * Dialog button handler that opens the history range settings from the friend map, whichever
 * button was pressed.
 */
package app.track;

import android.content.DialogInterface;

class FriendDialogClickListener implements DialogInterface.OnClickListener {
	final TrackFriendMap map;
	
	FriendDialogClickListener(TrackFriendMap map) {
		this.map = map;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		map.openHistoryRangeSettings();
	}
}
