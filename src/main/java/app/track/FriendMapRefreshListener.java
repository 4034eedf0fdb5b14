package app.track;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Redraws the friend marker when a camera animation ends, whether it finishes or is cancelled: the
 * old marker is removed, the map is cleared, and a new marker with nickname and time is placed at
 * the friend's location with its window shown.
 */
class FriendMapRefreshListener implements CancelableCallback {
	final TrackFriendMap map;
	
	FriendMapRefreshListener(TrackFriendMap map) {
		this.map = map;
	}
	
	@Override
	public void onFinish() {
		if(map.friendMarker != null)
			map.friendMarker.remove();
			
		// Clearing also removes every other marker and shape on the map.
		map.map.clear();
		// location must be non-null when this runs.
		map.friendMarker = map.map.addMarker(new MarkerOptions().position(map.location).title( map.nickname ).snippet( map.time ));
		map.friendMarker.showInfoWindow();
	}

	/**
	 * Cancelling behaves exactly like finishing, so the marker is redrawn even if the animation is
	 * interrupted.
	 */
	@Override
	public void onCancel() {
		if(map.friendMarker != null)
			map.friendMarker.remove();
				
		map.map.clear();
		map.friendMarker = map.map.addMarker(new MarkerOptions().position(map.location).title( map.nickname ).snippet( map.time ));
		map.friendMarker.showInfoWindow();
	}

}
