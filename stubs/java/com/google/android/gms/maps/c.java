// Stand-in for Google Play services' GoogleMap under its obfuscated name `c`; SupportMapFragment
// makes its map as one, so both names reach the same map.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public final class c extends GoogleMap {
	c(Fragment owner) {
		super(owner);
	}
}
