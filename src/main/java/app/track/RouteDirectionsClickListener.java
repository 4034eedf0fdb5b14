/*
 * Dialog button handler that requests directions to a route point fixed at construction: it sets
 * the history map's pending action to DIRECTIONS, then starts an address geocode for that point.
 */
package app.track;

import android.content.DialogInterface;

import common.AddressGeocodeTask;

class RouteDirectionsClickListener implements DialogInterface.OnClickListener {
	RouteHistoryMap map;
	double destLatitude, destLongitude;
	
	RouteDirectionsClickListener(RouteHistoryMap map, double destLatitude, double destLongitude) {
		this.map = map;
		this.destLatitude = destLatitude;
		this.destLongitude = destLongitude;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        map.pendingAction = RouteHistoryMap.ACTION.DIRECTIONS;
        AddressGeocodeTask task = new common.AddressGeocodeTask(map, null, destLatitude, destLongitude);
        task.runTask();
	}
}
