package garvelix.drabevio;

import android.location.Location;

/**
 * Result of a current-location request; one method runs per attempt.
 */
public interface FusedLocationProvider$CallbackListener {

	    void successGetCurrentLocation(Location curLoc);

	    void failedGetCurrentLocation();
}
