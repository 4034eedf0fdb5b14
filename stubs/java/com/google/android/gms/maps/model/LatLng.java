// Stand-in for Google Play services' LatLng: a latitude/longitude pair in degrees. The tree reads
// it both as latitude/longitude and under the obfuscated field names b/c, so both are kept.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;
	public final double b;
	public final double c;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
		// Longitudes are kept in [-180, 180).
		this.longitude = longitude >= -180.0 && longitude < 180.0 ? longitude
				: ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		this.b = this.latitude;
		this.c = this.longitude;
	}
}
