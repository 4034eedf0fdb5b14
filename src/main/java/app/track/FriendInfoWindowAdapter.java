/*
 * Builds a marker's info window from info_window_layout, filling its two text views with the
 * marker's title and snippet.
 */
package app.track;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

/**
 * This class is the adapter for custom info windows for a gmap object, showing title and snippet.
 */
class FriendInfoWindowAdapter implements InfoWindowAdapter {
	final TrackFriendMap map;
	
	FriendInfoWindowAdapter(TrackFriendMap map) {
		this.map = map;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		LayoutInflater inflater = map.getLayoutInflater();
		
		// The throwaway LinearLayout only supplies layout parameters for inflation; with
		// attachToRoot false, the view comes back unattached.
		View view = inflater.inflate(R.layout.info_window_layout, new LinearLayout(map), false);
			
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		TextView snippetText = (TextView) view.findViewById(R.id.snippet_text);
			
		titleText.setText(marker.getTitle());
		snippetText.setText(marker.getSnippet());
		
		return view;
	}
	   
	/**
	 * The Maps API asks getInfoWindow first and calls this only when that returns null, which does
	 * not happen here.
	 */
	@Override
    public View getInfoContents(Marker marker) {
		return getInfoWindow(marker);
    }
}
