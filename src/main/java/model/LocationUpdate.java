/*
 * Snapshot of a position at a given time; the constructor wraps the latitude and longitude into a
 * new LatLng that the getters expose.
 */
package model;

import com.google.android.gms.maps.model.LatLng;

public class LocationUpdate {
    private long time;
    private LatLng location;
    private boolean moving;

    public LocationUpdate(long time, double lat, double lng, boolean moving) {
        this.time = time;
        this.location = new LatLng(lat, lng);
        this.moving = moving;
    }

    public long getTime() {
        return time;
    }

    public LatLng getLocation() {
        return location;
    }
}
