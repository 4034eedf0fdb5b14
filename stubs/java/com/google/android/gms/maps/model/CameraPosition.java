// Stand-in for Google Play services' CameraPosition: where the map camera looks. The tree reads the
// target and zoom under the obfuscated field names b and c.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	/** target */
	public final LatLng b;
	/** zoom */
	public final float c;

	public CameraPosition(LatLng target, float zoom) {
		this.b = target;
		this.c = zoom;
	}
}
