// Stand-in for Google Play services' ConnectionResult: the status codes the app compares with.
// Here the services are always there, so every check answers SUCCESS.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
