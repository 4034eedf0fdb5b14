/*
 * Supplies the contents of a map marker's info window: one view is inflated once and refilled with
 * the marker's title and the time part of its snippet on each request.
 */
package app.track;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter
{
  final TrackMap mapFragment;
  private View infoView;

  public MarkerInfoAdapter(TrackMap mapFragment)
  {
    this.mapFragment = mapFragment;
    // Because a non-null root is passed, the inflated layout is attached to the new LinearLayout,
    // and that LinearLayout is the view held and reused for every marker.
    this.infoView = mapFragment.getActivity().getLayoutInflater()
      .inflate(R.layout.map_info_window, new LinearLayout(mapFragment.getActivity()));
  }

  private void bindInfoWindow(Marker marker, View view)
  {
    String name = marker.getTitle();
    String full = marker.getSnippet();
    // Snippets are built as time, ';', account id in TrackMap, so field 0 is the display time; a
    // snippet without ';' yields the whole string.
    String time = full.split(";")[0];
    TextView nicknameView = (TextView)view.findViewById(R.id.nickname);
    TextView timeView = (TextView)view.findViewById(R.id.map_info_window_time);
    nicknameView.setText(name);
    timeView.setText(time);
  }

  @Override
  public View getInfoWindow(Marker marker) { return null; }

  @Override
  public View getInfoContents(Marker marker)
  {
    bindInfoWindow(marker, this.infoView);
    return this.infoView;
  }
}
