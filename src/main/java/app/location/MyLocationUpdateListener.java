/*
 * Reacts to the map's own-position changes only until the first one: that update moves the camera
 * to the fix and sets the enabled flag, so later updates do nothing.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class MyLocationUpdateListener implements GoogleMap.OnMyLocationChangeListener
{
    final MyLocation location;

    MyLocationUpdateListener( MyLocation location )
    {
        this.location = location;
    }

    @Override
    public void onMyLocationChange( Location gpsLocation )
    {
        if( !location.enabled )
        {
            location.moveCamera( gpsLocation, true );
            location.enabled = true;
        }
    }
}
