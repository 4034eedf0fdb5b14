/*
 * Holds the parameters of one circular geofence and turns them into a Play Services Geofence
 * through its builder.
 */
package model;

import com.google.android.gms.location.Geofence;

/**
 * A circular zone fence to be registered with the location client.
 */
public class GeofenceData {
    private String requestId;
    private double latitude;
    private double longitude;
    private float radius;
    private long expirationDuration;
    private int transitionTypes;

    public GeofenceData(String requestId, double latitude, double longitude, float radius, long expirationDuration, int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.transitionTypes = transitionTypes;
    }

    /**
     * Builds a new Geofence on each call. The builder needs the request id, the region, the
     * expiration and the transition types before build(); the radius is in meters and the
     * expiration in milliseconds.
     */
    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(expirationDuration)
                .setTransitionTypes(transitionTypes)
                .build();
    }
}
