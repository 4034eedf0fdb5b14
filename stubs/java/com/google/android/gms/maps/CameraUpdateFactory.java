// Stand-in for Google Play services' CameraUpdateFactory. The tree calls newLatLngZoom, and under
// obfuscated names a(LatLng, float) = newLatLngZoom, a(LatLngBounds, int) and
// a(LatLngBounds, int, int, int) = newLatLngBounds; b_2 is the same class under its obfuscated name.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom);
	}

	public static CameraUpdate a(LatLng latLng, float zoom) {
		return newLatLngZoom(latLng, zoom);
	}

	public static CameraUpdate a(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds, 0, 0, padding);
	}

	public static CameraUpdate a(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(bounds, width, height, padding);
	}
}
