package garvelix.drabevio;

/**
 * Chooses what onConnected does after the location client connects.
 */
public enum FusedLocationProvider$REQUEST_MODE {
		REQUEST_MODE_BACKGROUND_TRACKING, REQUEST_MODE_CURENT_LOCATION, REQUEST_MODE_STOP_BACKGROUND_TRACKING
}
