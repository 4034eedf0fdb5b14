/*
 * Describes a tracking target with id, name, location, radius and duration; the constructor turns
 * the latitude and longitude into a LatLng read back through getLocation.
 */
package model;

import com.google.android.gms.maps.model.LatLng;

public class TrackingTarget {
    private int id;
    private String name;
    private LatLng location;
    private int radius;
    private int duration;

    public TrackingTarget(int id, String name, double lat, double lng, int radius, int duration) {
        this.id = id;
        this.name = name;
        this.location = new LatLng(lat, lng);
        this.radius = radius;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getDuration() {
        return duration;
    }
}
