// Stand-in for Google Play services' GoogleMap.CancelableCallback under its obfuscated name `j`:
// e() when the camera animation has finished, g() when it was cancelled.
package com.google.android.gms.maps;

public interface j extends GoogleMap.CancelableCallback {
}
