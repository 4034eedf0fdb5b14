/*
 * Builds the whole info window from a custom layout, so the map's default frame is not used.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Shows the marker's title (the sender's nickname) and snippet (the time) in the info window.
 */
class HistoryLocationInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	final HistoryLocationMap map;

	HistoryLocationInfoWindowAdapter(HistoryLocationMap map) {
		this.map = map;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A throwaway LinearLayout serves only as the parent for layout params; attachToRoot is
		// false, so the view is not added to it.
		View view = map.getLayoutInflater().inflate(R.layout.custom_info_contents, new LinearLayout(map), false);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView snippet = (TextView) view.findViewById(R.id.snippet);
		title.setText(marker.getTitle());
		snippet.setText(marker.getSnippet());
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow never returns null, so the map draws that view; this method only mirrors
		// it.
		return getInfoWindow(marker);
	}
}
