// Stand-in for Google Play services' UiSettings of the in-memory map: the zoom controls switch,
// which the plain map view does not draw.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
