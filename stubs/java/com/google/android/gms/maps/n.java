// Stand-in for Google Play services' GoogleMap.OnMapClickListener under its obfuscated name `n`.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface n {
	void a(LatLng point);
}
