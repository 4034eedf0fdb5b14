// Stand-in for Google Play services' Circle: a circle kept by the in-memory GoogleMap, which does
// the removing through the protected hook.
package com.google.android.gms.maps.model;

public abstract class Circle {
	private LatLng center;
	private double radius;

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

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}
}
