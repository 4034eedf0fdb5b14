// Stand-in for Google Play services' Circle: a circle kept by the in-memory GoogleMap, which does
// the removing through the protected hook.
package com.google.android.gms.maps.model;

public abstract class Circle {
	private final LatLng center;
	private final double radius;

	protected Circle(CircleOptions options) {
		this.center = options.center;
		this.radius = options.radius;
	}

	protected abstract void onRemove();

	public void remove() {
		onRemove();
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
