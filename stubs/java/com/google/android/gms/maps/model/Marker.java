// Stand-in for Google Play services' Marker: a marker kept by the in-memory GoogleMap. The tree
// calls a() = remove, b() = getPosition, c() = getTitle, d() = getSnippet, e() = showInfoWindow,
// f() = isInfoWindowShown, a(String) = setSnippet. The map makes them as `k` (the obfuscated name)
// and does the removing and the info window through the protected hooks.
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

	public void a() {
		onRemove();
	}

	public LatLng b() {
		return position;
	}

	public String c() {
		return title;
	}

	public String d() {
		return snippet;
	}

	public void e() {
		onShowInfoWindow();
	}

	public boolean f() {
		return onIsInfoWindowShown();
	}

	public void a(String snippet) {
		this.snippet = snippet;
	}
}
