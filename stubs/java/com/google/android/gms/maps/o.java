// Stand-in for Google Play services' GoogleMap.OnMarkerClickListener under its obfuscated name `o`:
// b returns true when it handled the click, false to let the map show the info window.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface o {
	boolean b(Marker marker);
}
