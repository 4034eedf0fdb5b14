// Stand-in for Google Play services' Marker under its obfuscated name `k`; every marker the map
// makes is one, so it can be handed to listeners written against either name.
package com.google.android.gms.maps.model;

public abstract class k extends Marker {
	protected k(MarkerOptions options) {
		super(options);
	}
}
