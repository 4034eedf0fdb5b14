// Stand-in for Google Play services' static geofence-intent readers under the obfuscated name `f`,
// as GeofenceService calls them: a = hasError, b = getErrorCode, c = getGeofenceTransition,
// d = getTriggeringGeofences. They read the extras LocationClient puts into the intent it fires.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class f {
	static final String EXTRA_ERROR = "gms.stand-in.geofence.ERROR";
	static final String EXTRA_TRANSITION = "gms.stand-in.geofence.TRANSITION";
	static final String EXTRA_IDS = "gms.stand-in.geofence.IDS";
	static final String EXTRA_LATITUDES = "gms.stand-in.geofence.LATITUDES";
	static final String EXTRA_LONGITUDES = "gms.stand-in.geofence.LONGITUDES";
	static final String EXTRA_RADII = "gms.stand-in.geofence.RADII";

	private f() {
	}

	public static boolean a(Intent intent) {
		return intent.hasExtra(EXTRA_ERROR);
	}

	public static int b(Intent intent) {
		return intent.getIntExtra(EXTRA_ERROR, -1);
	}

	public static int c(Intent intent) {
		return intent.getIntExtra(EXTRA_TRANSITION, -1);
	}

	public static List<d> d(Intent intent) {
		List<d> result = new ArrayList<d>();
		String[] ids = intent.getStringArrayExtra(EXTRA_IDS);
		if (ids == null)
			return result;
		double[] lats = intent.getDoubleArrayExtra(EXTRA_LATITUDES);
		double[] lngs = intent.getDoubleArrayExtra(EXTRA_LONGITUDES);
		float[] radii = intent.getFloatArrayExtra(EXTRA_RADII);
		int transition = c(intent);
		for (int i = 0; i < ids.length; i++)
			result.add(new Geofence.Fence(ids[i], lats[i], lngs[i], radii[i], Geofence.NEVER_EXPIRE, transition));
		return result;
	}

	/** Fills an intent with one transition of the given geofences, to be read back by the methods above. */
	static Intent transitionIntent(int transition, List<Geofence.Fence> fences) {
		int n = fences.size();
		String[] ids = new String[n];
		double[] lats = new double[n];
		double[] lngs = new double[n];
		float[] radii = new float[n];
		for (int i = 0; i < n; i++) {
			Geofence.Fence fence = fences.get(i);
			ids[i] = fence.requestId;
			lats[i] = fence.latitude;
			lngs[i] = fence.longitude;
			radii[i] = fence.radius;
		}
		return new Intent().putExtra(EXTRA_TRANSITION, transition).putExtra(EXTRA_IDS, ids)
				.putExtra(EXTRA_LATITUDES, lats).putExtra(EXTRA_LONGITUDES, lngs).putExtra(EXTRA_RADII, radii);
	}
}
