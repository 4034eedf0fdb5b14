/*
 * Builds three lists of TrackingSession from local database rows, in this order: waypoints with
 * their distance from a given point, zone events, and saved waypoints. The constructor loads any
 * list not passed in, picks the waypoint query by the allDates flag, and then calls populate.
 * Callers read the groups by index; release drops them all.
 */
package app.track.select;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;

import model.TrackingSession;
import model.Waypoint;
import model.ZoneEvent;

/**
 * Loads the tracking groups from the local database
 */
public class RouteDataSet {
	private final int groupIndex;
	private ArrayList<ArrayList<TrackingSession>> groups;
	
	public RouteDataSet(Context context, LinkedList<ZoneEvent> zoneRequests, LinkedList<Waypoint> saveWaypointRequests, double latitude, double longitude, boolean allDates) {
		groupIndex = 0;
		groups = new ArrayList<ArrayList<TrackingSession>>();
		new LinkedList<ZoneEvent>();
		// Only a null list is loaded from the database; a non-null one is used as given, even if
		// it is empty.
		if(zoneRequests == null)
			zoneRequests = common.LocalDatabase.getTrackingRequests(context);
		if(saveWaypointRequests == null)
			saveWaypointRequests = common.LocalDatabase.getActiveTrackingsOrdered(context, false);
		
		LinkedList<Waypoint> dbResult;
		if(allDates)
			dbResult = common.LocalDatabase.getActiveTrackings(context, true, 1);
		else
			dbResult = common.LocalDatabase.getActiveTrackingsOrdered(context, true);
		
		populate(context, dbResult, zoneRequests, saveWaypointRequests, latitude, longitude);
	}
	
	//Fills the three groups: waypoints with their distance, zone events, saved waypoints
	public void populate(Context context, LinkedList<Waypoint> waypoints,
			LinkedList<ZoneEvent> monitor, LinkedList<Waypoint> save,
			double latitude, double longitude) {
		
		ArrayList<TrackingSession> group1 = new ArrayList<TrackingSession>();
		ArrayList<TrackingSession> group2 = new ArrayList<TrackingSession>();
		ArrayList<TrackingSession> group3 = new ArrayList<TrackingSession>();

		for(int i = 0 ; i < waypoints.size() ; i++)
		{	
			Waypoint vc = waypoints.get(i);
	    	float results[] = new float[1];
	    	Location.distanceBetween(latitude, longitude, vc.latitude, vc.longitude, results);
	    	// distanceBetween writes metres into results[0], and dividing by 1000 gives
	    	// kilometres, so 2500 m becomes 2.5.
	    	float distance = results[0] / 1000;
	    	// A waypoint at exactly 0,0 gets -1 and a reference point at 0,0 gets -2; the second
	    	// check runs last, so when both are 0,0 the result is -2.
	    	if ((vc.latitude == 0.0) && (vc.longitude == 0.0))
	    		distance = -1;
	    	if ((latitude == 0.0) && (longitude == 0.0))
	    		distance = -2;
			group1.add(new TrackingSession(vc.id, vc.name, common.DateTimeUtils.parseIsoToMillis(vc.description), distance, new LatLng(vc.latitude,vc.longitude)));
			
		}
		// Groups are appended, so calling populate again adds three more groups, while
		// getFirstGroup still returns the first.
		groups.add(group1);
		
		for(int i = 0 ; i < monitor.size() ; i++)
		{	
			ZoneEvent vc = monitor.get(i);
			// A zoneId of 1 sets the first flag and any other id sets the second, so exactly one
			// of the two is true.
			group2.add(new TrackingSession(vc.id, vc.utcTimestamp, vc.zoneId == 1, vc.zoneId != 1));
		}
		groups.add(group2);
		
		for(int i = 0 ; i < save.size() ; i++)
		{	
			Waypoint vc = save.get(i);
			group3.add(new TrackingSession(vc.id, vc.name));
		}
		groups.add(group3);

	}
	
	public ArrayList<TrackingSession> getFirstGroup() {
		return groups.get(0);
	}
	
	public ArrayList<ArrayList<TrackingSession>> getGroups() {
		return groups;
	}
	
	/**
	 * Sets groups to null, and performs garbage collection for that object
	 */
	public void release() {
		groups = null;
		System.gc();
	}
}
