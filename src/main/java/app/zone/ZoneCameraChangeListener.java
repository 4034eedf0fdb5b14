/*
 * Passes the target position and zoom of every camera move to the zone screen's saveCenterAndZoom.
 */
package app.zone;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class ZoneCameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final Zone zone;

    ZoneCameraChangeListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        zone.saveCenterAndZoom(position.target, position.zoom);
    }
} // class ZoneCameraChangeListener
