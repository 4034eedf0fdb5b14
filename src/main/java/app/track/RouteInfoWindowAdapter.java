/*
 * Builds a route marker's info window from info_window_layout, showing the marker's title and
 * snippet.
 */
package app.track;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

class RouteInfoWindowAdapter implements InfoWindowAdapter {
	RouteHistoryMap map;
	
	RouteInfoWindowAdapter(RouteHistoryMap map) {
		this.map = map;
	}
	
	/**
	 * Returning the full view here makes the Maps API use it as the whole window, without its
	 * default frame.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return getInfoContents(marker);
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		LayoutInflater inflater = map.getLayoutInflater();
		
		// The new LinearLayout only provides layout parameters; the inflated view is not attached
		// to it.
		View view = inflater.inflate(R.layout.info_window_layout, new LinearLayout(map), false);
			
		TextView titleText = (TextView) view.findViewById(R.id.title_text);
		TextView snippetText = (TextView) view.findViewById(R.id.snippet_text);
			
		titleText.setText(marker.getTitle());
		snippetText.setText(marker.getSnippet());
		
		return view;
	}
}
