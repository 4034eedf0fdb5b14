/*
 * Turns a friend's chat messages from LocalDatabase into HistoryItem entries at construction. A
 * "Location" message holds "lat,lng|title"; for example, "52.5,13.4|Home" gives coordinates 52.5,
 * 13.4 and the title "Home". A "Zone" message gets a title made of the zone string plus the text
 * after its last ':', with coordinates 0,0. Messages of other types are skipped, and a message
 * that fails to parse is logged and skipped.
 */
package app.location.list;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import common.DateTimeUtils;
import common.LocalDatabase;

import java.util.ArrayList;
import java.util.LinkedList;

import model.ChatMessage;
import model.HistoryItem;

public class LocationLoader {

	ArrayList<HistoryItem> locations = new ArrayList<HistoryItem>();

	public LocationLoader(Context context, int friendId) {
		LinkedList<ChatMessage> chats = LocalDatabase.getFriendZoneChats(context,
                friendId);
		buildLocations(context, chats);
	}
	
	/**
	 * Starts from a fresh list, so the result holds only these chats, in their order.
	 */
	private void buildLocations(Context context, LinkedList<ChatMessage> chats) {
        locations = new ArrayList<HistoryItem>();
		
		for (ChatMessage m : chats) {
			int id = m.id;

            try {
                // A null type or content, a missing '|' or ',', or a non-numeric coordinate throws
                // here. The catch below then skips just this message.
                if (m.type.equals("Location"))   {
                    // The pipe is escaped because split takes a regular expression and a bare '|'
                    // means alternation. Any text after a second '|' is ignored.
                    String title = m.content.split("\\|")[1];
                    double latitude = Double.parseDouble(m.content.split("\\|")[0].split(",")[0]);
                    double longitude = Double.parseDouble(m.content.split("\\|")[0].split(",")[1]);
                    LatLng coordinates = new LatLng(latitude, longitude);
                    HistoryItem item = new HistoryItem(id, coordinates, title, m.timestamp);
                    this.locations.add(item);
                } else if (m.type.equals("Zone")) {
                    // This takes the last ':'-separated piece; for example, "a:b:Park" gives the
                    // zone string followed by "Park". Content with no ':' is used whole.
                    String title = context.getString(R.string.zone) + m.content.split(":")[m.content.split(":").length - 1];
                    LatLng coordinates = new LatLng(0, 0);
                    HistoryItem item = new HistoryItem(id, coordinates, title, m.timestamp);
                    this.locations.add(item);
                }

            } catch (Exception ex) {
                Log.e("Exception", ex.toString());
            }
		}	
	}

    public ArrayList<HistoryItem> getLocations() {
        return locations;
    }

    /**
     * After release, getLocations returns null.
     */
    public void release() {
        locations = null; 
        System.gc();
    }
}
