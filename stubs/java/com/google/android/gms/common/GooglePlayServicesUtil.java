// Stand-in for Google Play services' GooglePlayServicesUtil: the services are part of this build,
// so they are always available (SUCCESS); the error dialog only shows the status text.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** There is no store here to install or update the services from, so no error can be fixed by the user. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage(e.b(activity, errorCode)).create();
	}
}
