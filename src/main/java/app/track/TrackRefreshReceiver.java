/*
 * Broadcast receiver for the tracking screen: the refresh-page and go-foreground actions reload
 * all tracking data, and any other action refreshes the list's locations and then the map markers.
 */
package app.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrackRefreshReceiver extends BroadcastReceiver {
	final Track track;
	
	TrackRefreshReceiver(Track track) {
		this.track = track;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if(arg1.getAction().equals("garvelix.drabevio.REFRESH_TRACKING_PAGE") || arg1.getAction().equals("garvelix.drabevio.GO_FOREGROUND"))
			track.refreshTracking();
		else {
			// The list is reloaded before the map markers.
			track.trackList.refreshLocation();
			track.trackMap.reloadMarkers();
		}
	}
}
