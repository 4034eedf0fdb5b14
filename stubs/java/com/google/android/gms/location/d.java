// Stand-in for Google Play services' Geofence under its obfuscated name `d`, as GeofenceService reads
// the triggering geofences: f() gives the request id. Geofence extends it.
package com.google.android.gms.location;

public interface d {
	String f();
}
