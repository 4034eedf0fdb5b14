/*
 * Receives a resolved position together with the place reference it was requested for.
 */
package app.zone.helper;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngCallback {
    void onLatLngResolved(LatLng latLng, String reference);
}
