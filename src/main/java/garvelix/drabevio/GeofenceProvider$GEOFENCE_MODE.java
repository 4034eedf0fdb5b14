package garvelix.drabevio;

/**
 * Selects what the constructor reads and what onConnected performs.
 */
public enum GeofenceProvider$GEOFENCE_MODE {
		GEOFENCE_MODE_ADD, GEOFENCE_MODE_REMOVE_BY_PENDING_INTENT, GEOFENCE_MODE_REMOVE_BY_REQUEST_IDS
}
