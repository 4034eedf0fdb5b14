package app.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

class TrackLocationReceiver extends BroadcastReceiver {
	final TrackFriendMap map;
	
	TrackLocationReceiver(TrackFriendMap map) {
		this.map = map;
	}
	
	/**
	 * Handles one location result and then unregisters itself, so each request gets exactly one
	 * outcome, whether it is a send failure, a get failure, a timeout or this friend's position. A
	 * position of another friend leaves it registered.
	 */
	@Override
	public void onReceive(Context arg0, Intent arg1) {
        if(arg1.getAction().equals("garvelix.drabevio.REFRESH_LOCATION_FAILED_TO_SENT")
        		|| arg1.getAction().equals("garvelix.drabevio.CURRENT_LOCATION_FAILED")) {
			if(map.infoLayout != null)
				 ((TextView)map.infoLayout.findViewById(R.id.map_overlay_description)).setText(R.string.location_failed_get_failed);
        } else if(arg1.getAction().equals("garvelix.drabevio.CURRENT_LOCATION")) {
			// Missing extras fall back to 0, so an intent without coordinates takes the failure
			// branch below.
			int frdId = arg1.getIntExtra("frdAccountId", 0);
			float lati = arg1.getFloatExtra("latitude", 0);
			float longi = arg1.getFloatExtra("longitude", 0);
			String dateTime = arg1.getStringExtra("time");
			
			// Results for another friend are ignored; the receiver keeps waiting for this one.
			if(frdId != map.friendAccountId)
				return;
			if(frdId == map.friendAccountId) {
				// A position of exactly 0,0 counts as a failed lookup rather than a real location.
				if(lati==0 && longi==0) {
					if(map.infoLayout != null)
						((TextView)map.infoLayout.findViewById(R.id.map_overlay_description)).setText(R.string.location_failed_get_failed);
				} else {
					map.time = common.DateTimeUtils.formatDateTime(map.getApplicationContext(), common.DateTimeUtils.parseIsoToMillis(dateTime));
					map.location = new LatLng((double)lati, (double)longi);
					map.moveCameraToLocation();
					
					// The overlay is removed only once a real position arrives. After that it is
					// null, so later results skip it.
					if(map.infoLayout != null) {
						((FrameLayout)map.findViewById(R.id.map_info_wrapper)).removeView(map.infoLayout);
					 	map.infoLayout = null;
					}
			    }
			}
        }

		// Runs after every outcome handled above, so the marker's snippet is refreshed even on failure.
		if(map.friendMarker != null) {
			map.friendMarker.setSnippet( map.time );
			map.friendMarker.showInfoWindow();
		}
        
		// Stops the timeout so it cannot broadcast a failure after this result.
		if(map.refreshTimer != null)
			map.refreshTimer.cancel();
        
        // actionMenuItem may be null here. The exception is logged so that unregistering still
        // happens.
        try {
	        map.actionMenuItem.collapseActionView();
	        map.actionMenuItem.setActionView(null);
	        
	        //Redraw App Bar; the one request has its result, so the menu is built again
	        map.supportInvalidateOptionsMenu();
        } catch(NullPointerException e) {
			Log.e("NullPointerException", e.toString());
        }

        //unregister receiver
        map.unregisterReceiver(this);
	}
}
