/*
 * Routes map taps by the zone screen's current status.
 */
package app.zone;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class ZoneMapClickListener implements GoogleMap.OnMapClickListener {
    final Zone zone;

    ZoneMapClickListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void onMapClick(LatLng point) {
        // While SETTING_CENTER, the tap becomes the center, with null as second argument. While
        // SETTING_RADIUS, it goes to drawRadius. In VIEW_OLD_ZONE, the options menu opens only for
        // taps inside the zone. Other statuses ignore taps.
        switch (zone.zoneStatus) {
            case SETTING_CENTER:
                zone.setZoneCenter(point, null);
                break;
            case SETTING_RADIUS:
                zone.drawRadius(point);
                break;
            case VIEW_OLD_ZONE:
                if (zone.isInsideZone(point))
                    zone.getActivity().openOptionsMenu();
                break;
            default:
                break;
        }
    } // onMapClick
} // class ZoneMapClickListener
