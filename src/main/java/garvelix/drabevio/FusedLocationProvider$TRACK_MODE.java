package garvelix.drabevio;

/**
 * The ordinal is stored in preferences, so keep this constant order.
 */
enum FusedLocationProvider$TRACK_MODE {
	        TRACK_MODE_ACCURATE, TRACK_MODE_BALANCE
}
