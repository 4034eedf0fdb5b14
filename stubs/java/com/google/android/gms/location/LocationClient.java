// Stand-in for Google Play services' LocationClient (fused locations and geofences). It hands on to
// android.location.LocationManager (under Robolectric fed through ShadowLocationManager):
// - connect() connects at once and calls onConnected;
// - getLastLocation() is the newest last known location of the providers;
// - requestLocationUpdates(request, pendingIntent) listens on every provider with the request's
//   fastest interval and smallest displacement and sends each new location to the PendingIntent
//   under the extra "com.google.android.location.LOCATION";
// - added geofences are kept per PendingIntent; each new location is checked against them (distance
//   to the centre against the radius) and an entered or left fence fires its PendingIntent with the
//   transition and the triggering fences, read back by the static hasError, getErrorCode,
//   getGeofenceTransition and getTriggeringGeofences.
// Updates and geofences outlive the client that asked for them, as they do with the real services.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {
	private static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

	/** State shared by all clients of one application. */
	private static Context appContext;
	private static final Map<PendingIntent, LocationListener> updates = new LinkedHashMap<PendingIntent, LocationListener>();
	private static final Map<PendingIntent, List<Geofence.Fence>> geofences = new LinkedHashMap<PendingIntent, List<Geofence.Fence>>();
	private static LocationListener geofenceListener;

	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private boolean connected;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.connectionCallbacks = connectionCallbacks;
		synchronized (LocationClient.class) {
			if (appContext != this.context) {
				// A new application (e.g. the next Robolectric test) starts with nothing registered.
				appContext = this.context;
				updates.clear();
				geofences.clear();
				geofenceListener = null;
			}
		}
	}

	@Override
	public void connect() {
		connected = true;
		connectionCallbacks.onConnected(null);
	}

	@Override
	public void disconnect() {
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Every provider but the passive one, which only repeats the others. */
	private List<String> providers() {
		List<String> result = new ArrayList<String>(locationManager().getAllProviders());
		result.remove(LocationManager.PASSIVE_PROVIDER);
		return result;
	}

	public Location getLastLocation() {
		Location newest = null;
		for (String provider : providers()) {
			Location location = locationManager().getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime()))
				newest = location;
		}
		return newest;
	}

	public void requestLocationUpdates(LocationRequest request, final PendingIntent callbackIntent) {
		removeLocationUpdates(callbackIntent);
		LocationListener listener = new Listener() {
			@Override
			public void onLocationChanged(Location location) {
				send(callbackIntent, new Intent().putExtra(KEY_LOCATION_CHANGED, location));
			}
		};
		synchronized (LocationClient.class) {
			updates.put(callbackIntent, listener);
		}
		for (String provider : providers())
			locationManager().requestLocationUpdates(provider, request.fastestInterval,
					request.smallestDisplacement, listener, Looper.getMainLooper());
	}

	public void removeLocationUpdates(PendingIntent callbackIntent) {
		LocationListener listener;
		synchronized (LocationClient.class) {
			listener = callbackIntent == null ? null : updates.remove(callbackIntent);
		}
		if (listener != null)
			locationManager().removeUpdates(listener);
	}

	public void addGeofences(List<Geofence> fences, PendingIntent pendingIntent,
			OnAddGeofencesResultListener listener) {
		String[] ids = new String[fences.size()];
		synchronized (LocationClient.class) {
			for (int i = 0; i < ids.length; i++) {
				Geofence.Fence fence = (Geofence.Fence) fences.get(i);
				ids[i] = fence.requestId;
				// A fence added again under the same id replaces the earlier one.
				removeFences(Collections.singletonList(fence.requestId));
				List<Geofence.Fence> kept = geofences.get(pendingIntent);
				if (kept == null)
					geofences.put(pendingIntent, kept = new ArrayList<Geofence.Fence>());
				kept.add(fence);
			}
		}
		watchGeofences();
		listener.onAddGeofencesResult(LocationStatusCodes.SUCCESS, ids);
	}

	public void removeGeofences(PendingIntent pendingIntent, OnRemoveGeofencesResultListener listener) {
		synchronized (LocationClient.class) {
			geofences.remove(pendingIntent);
		}
		watchGeofences();
		listener.onRemoveGeofencesByPendingIntentResult(LocationStatusCodes.SUCCESS, pendingIntent);
	}

	public void removeGeofences(List<String> geofenceRequestIds, OnRemoveGeofencesResultListener listener) {
		synchronized (LocationClient.class) {
			removeFences(geofenceRequestIds);
		}
		watchGeofences();
		listener.onRemoveGeofencesByRequestIdsResult(LocationStatusCodes.SUCCESS,
				geofenceRequestIds.toArray(new String[geofenceRequestIds.size()]));
	}

	private static void removeFences(List<String> ids) {
		for (Iterator<List<Geofence.Fence>> lists = geofences.values().iterator(); lists.hasNext();) {
			List<Geofence.Fence> kept = lists.next();
			for (Iterator<Geofence.Fence> it = kept.iterator(); it.hasNext();)
				if (ids.contains(it.next().requestId))
					it.remove();
			if (kept.isEmpty())
				lists.remove();
		}
	}

	/** Listens for locations while any geofence is kept, and stops when none is left. */
	private void watchGeofences() {
		LocationListener start = null, stop = null;
		synchronized (LocationClient.class) {
			if (!geofences.isEmpty() && geofenceListener == null) {
				start = geofenceListener = new Listener() {
					@Override
					public void onLocationChanged(Location location) {
						checkGeofences(location);
					}
				};
			} else if (geofences.isEmpty() && geofenceListener != null) {
				stop = geofenceListener;
				geofenceListener = null;
			}
		}
		if (start != null)
			for (String provider : providers())
				locationManager().requestLocationUpdates(provider, 0, 0, start, Looper.getMainLooper());
		if (stop != null)
			locationManager().removeUpdates(stop);
	}

	private void checkGeofences(Location location) {
		List<Intent> toSend = new ArrayList<Intent>();
		List<PendingIntent> targets = new ArrayList<PendingIntent>();
		synchronized (LocationClient.class) {
			long now = SystemClock.elapsedRealtime();
			float[] distance = new float[1];
			for (Map.Entry<PendingIntent, List<Geofence.Fence>> entry : geofences.entrySet()) {
				List<Geofence.Fence> entered = new ArrayList<Geofence.Fence>();
				List<Geofence.Fence> exited = new ArrayList<Geofence.Fence>();
				for (Iterator<Geofence.Fence> it = entry.getValue().iterator(); it.hasNext();) {
					Geofence.Fence fence = it.next();
					if (fence.expiresAt != Geofence.NEVER_EXPIRE && now >= fence.expiresAt) {
						it.remove();
						continue;
					}
					Location.distanceBetween(location.getLatitude(), location.getLongitude(),
							fence.latitude, fence.longitude, distance);
					boolean inside = distance[0] <= fence.radius;
					// The first location only sets the state, unless it lies inside (an initial entry).
					boolean crossed = fence.inside == null ? inside : fence.inside != inside;
					fence.inside = inside;
					if (crossed) {
						int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
						if ((fence.transitionTypes & transition) != 0)
							(inside ? entered : exited).add(fence);
					}
				}
				if (!entered.isEmpty()) {
					targets.add(entry.getKey());
					toSend.add(transitionIntent(Geofence.GEOFENCE_TRANSITION_ENTER, entered));
				}
				if (!exited.isEmpty()) {
					targets.add(entry.getKey());
					toSend.add(transitionIntent(Geofence.GEOFENCE_TRANSITION_EXIT, exited));
				}
			}
			for (Iterator<List<Geofence.Fence>> lists = geofences.values().iterator(); lists.hasNext();)
				if (lists.next().isEmpty())
					lists.remove();
		}
		for (int i = 0; i < targets.size(); i++)
			send(targets.get(i), toSend.get(i));
		watchGeofences();
	}

	private void send(PendingIntent pendingIntent, Intent fillIn) {
		try {
			pendingIntent.send(context, 0, fillIn);
		} catch (PendingIntent.CanceledException e) {
			// The receiver is gone: nothing will be delivered to it again.
			removeLocationUpdates(pendingIntent);
			synchronized (LocationClient.class) {
				geofences.remove(pendingIntent);
			}
		}
	}

	/** A LocationListener that only cares about locations. */
	private abstract static class Listener implements LocationListener {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	public interface OnAddGeofencesResultListener {
		void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
	}

	public interface OnRemoveGeofencesResultListener {
		void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);

		void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);
	}

	// ---- reading a fired geofence intent

	private static final String EXTRA_ERROR = "gms.stand-in.geofence.ERROR";
	private static final String EXTRA_TRANSITION = "gms.stand-in.geofence.TRANSITION";
	private static final String EXTRA_IDS = "gms.stand-in.geofence.IDS";
	private static final String EXTRA_LATITUDES = "gms.stand-in.geofence.LATITUDES";
	private static final String EXTRA_LONGITUDES = "gms.stand-in.geofence.LONGITUDES";
	private static final String EXTRA_RADII = "gms.stand-in.geofence.RADII";

	public static boolean hasError(Intent intent) {
		return intent.hasExtra(EXTRA_ERROR);
	}

	public static int getErrorCode(Intent intent) {
		return intent.getIntExtra(EXTRA_ERROR, -1);
	}

	public static int getGeofenceTransition(Intent intent) {
		return intent.getIntExtra(EXTRA_TRANSITION, -1);
	}

	public static List<Geofence> getTriggeringGeofences(Intent intent) {
		List<Geofence> result = new ArrayList<Geofence>();
		String[] ids = intent.getStringArrayExtra(EXTRA_IDS);
		if (ids == null)
			return result;
		double[] lats = intent.getDoubleArrayExtra(EXTRA_LATITUDES);
		double[] lngs = intent.getDoubleArrayExtra(EXTRA_LONGITUDES);
		float[] radii = intent.getFloatArrayExtra(EXTRA_RADII);
		int transition = getGeofenceTransition(intent);
		for (int i = 0; i < ids.length; i++)
			result.add(new Geofence.Fence(ids[i], lats[i], lngs[i], radii[i], Geofence.NEVER_EXPIRE, transition));
		return result;
	}

	/** Fills an intent with one transition of the given geofences, to be read back by the methods above. */
	private static Intent transitionIntent(int transition, List<Geofence.Fence> fences) {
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
