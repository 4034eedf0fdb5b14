// Stand-in for Google Play services' GoogleMap.OnInfoWindowClickListener under its obfuscated name
// `m`. The tree implements it both as a(Marker) and as a(model.k), the marker's two names; the map
// calls a(Marker), which passes to a(model.k) unless a(Marker) is overridden.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface m {
	default void a(Marker marker) {
		a((com.google.android.gms.maps.model.k) marker);
	}

	default void a(com.google.android.gms.maps.model.k marker) {
	}
}
