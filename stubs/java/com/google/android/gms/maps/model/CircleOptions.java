// Stand-in for Google Play services' CircleOptions: centre and radius in metres of a circle kept
// by the in-memory GoogleMap (a zone on the map).
package com.google.android.gms.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}
}
