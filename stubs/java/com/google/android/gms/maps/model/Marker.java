// Stand-in for Google Play services' Marker: a marker kept by the in-memory GoogleMap, which does
// the removing and the info window through the protected hooks.
package com.google.android.gms.maps.model;

public abstract class Marker {
	private final LatLng position;
	private final String title;
	private String snippet;
	private final BitmapDescriptor icon;

	protected Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	protected abstract void onRemove();

	protected abstract void onShowInfoWindow();

	protected abstract boolean onIsInfoWindowShown();

	public void remove() {
		onRemove();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		onShowInfoWindow();
	}

	public boolean isInfoWindowShown() {
		return onIsInfoWindowShown();
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}
}
