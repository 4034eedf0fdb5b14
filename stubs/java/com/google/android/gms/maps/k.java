// Stand-in for Google Play services' GoogleMap.InfoWindowAdapter under its obfuscated name `k`,
// for markers seen as model.k: a = getInfoWindow, b = getInfoContents.
package com.google.android.gms.maps;

import android.view.View;

public interface k {
	View a(com.google.android.gms.maps.model.k marker);

	View b(com.google.android.gms.maps.model.k marker);
}
