/*
 * Dialog button handler that asks for directions to the friend's current map location by setting a
 * pending DIRECTIONS action and starting an address geocode task.
 */
package app.track;

import android.content.DialogInterface;

import common.AddressGeocodeTask;

/**
 * location must be set before this runs, or the click throws.
 */
class FriendDirectionsClickListener implements DialogInterface.OnClickListener {
	TrackFriendMap map;
	
	FriendDirectionsClickListener(TrackFriendMap map) {
		this.map = map;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The action is set before the task starts, so it is already on the map the task receives.
		map.pendingAction = TrackFriendMap.ACTION.DIRECTIONS;
        AddressGeocodeTask task = new common.AddressGeocodeTask(map, null, map.location.latitude, map.location.longitude);
		task.runTask();
	}
}
