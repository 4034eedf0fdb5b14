package app.track.select;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;

import model.LocationUpdate;
import model.PlaceMarker;

/**
 * Loads the friend's location updates from the local database and saves them to places
 */
public class RouteLocationList {
	private ArrayList<LocationUpdate> places = new ArrayList<LocationUpdate>();
	
	/**
	 * Keeps only points with both coordinates non-zero. If either is 0.0, the point is dropped.
	 */
	public RouteLocationList(Context context, int frdId, String startRange, String endRange, boolean online, boolean limited) {		
		LinkedList<PlaceMarker> dbResult = common.LocalDatabase.getTrackingPoints(context, frdId, startRange, endRange, online, limited);
		
		for(int i = 0 ; i < dbResult.size() ; i++)
		{
			PlaceMarker vc = dbResult.get(i);
			if ((vc.latitude != 0.0) && (vc.longitude != 0.0))
			{
				int direction = 0;
				// Type 1 alone yields true. Type 0 and every other value yield false.
				switch(vc.type){
				case 0:
					direction = 0;
					break;
				case 1:
					direction = 1;
				break;
				}
				// vc.name is parsed as the ISO timestamp for the update.
				LocationUpdate lu = new LocationUpdate(common.DateTimeUtils.parseIsoToMillis(vc.name), vc.latitude, vc.longitude, (direction == 1));
				places.add(lu);
			}
		}
	}
	
	public ArrayList<LocationUpdate> getPlaces() {
		return places;
	}
	
	/**
	 * Sets places to null, and performs garbage collection for that object
	 */
	public void release() {
		// The list cannot be used after this, because getPlaces then returns null.
		places = null;
		System.gc();
	}
}
