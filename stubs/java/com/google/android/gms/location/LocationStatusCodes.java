// Stand-in for Google Play services' LocationStatusCodes: the status LocationClient hands to the
// geofence result listeners.
package com.google.android.gms.location;

public final class LocationStatusCodes {
	public static final int SUCCESS = 0;

	private LocationStatusCodes() {
	}
}
