// Stand-in for Google Play services' LatLngBounds.Builder under its obfuscated name `h`.
package com.google.android.gms.maps.model;

public final class h extends LatLngBounds.Builder {
}
