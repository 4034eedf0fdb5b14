// Stand-in for Google Play services' UiSettings of the in-memory map: a(boolean) switches the zoom
// controls, which the plain map view does not draw.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void a(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
