// Stand-in for Google Play services' availability helper under its obfuscated name `e`, as the
// first-commit dynamic.b_2 calls it: a = status (always SUCCESS here), b = message, c = button text (none).
package com.google.android.gms.common;

import android.content.Context;

public class e {
	public static int a(Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	}

	public static String b(Context context, int status) {
		return status == ConnectionResult.SUCCESS ? "Google Play services is available."
				: "Google Play services is not available (status " + status + ").";
	}

	/** Text for a button that would fix the status: none here, as there is no store to fix it from. */
	public static String c(Context context, int status) {
		return null;
	}
}
