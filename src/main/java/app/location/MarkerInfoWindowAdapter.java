/*
 * Builds the map's marker popup from a custom layout, filling its title and snippet from the
 * marker. Both hooks return the same freshly inflated view, so the map uses this frame and never
 * asks for its default contents.
 */
package app.location;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
{
    final ReceiveLocationMap map;

    MarkerInfoWindowAdapter( ReceiveLocationMap map )
    {
        this.map = map;
    }

    @Override
    public View getInfoWindow( Marker marker )
    {
        // A throwaway LinearLayout parent with attachToRoot false lets the layout's params resolve
        // without attaching the view anywhere.
        View view = map.getLayoutInflater().inflate( R.layout.custom_info_contents, new LinearLayout( map ), false );
        TextView title = ( TextView ) view.findViewById( R.id.title );
        TextView snippet = ( TextView ) view.findViewById( R.id.snippet );
        title.setText( marker.getTitle() );
        snippet.setText( marker.getSnippet() );
        return view;
    }

    @Override
    public View getInfoContents( Marker marker )
    {
        return getInfoWindow( marker );
    }
}
