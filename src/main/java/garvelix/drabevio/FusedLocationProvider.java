package garvelix.drabevio;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;

import common.AppPreferences;
import common.notify.AppLog;

/**
 * Connects a LocationClient and, once connected, acts on the request mode. stopProvider clears the
 * context, client and callback, so one instance serves a single request.
 */
public class FusedLocationProvider implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	private static final float DISPLACEMENT_ONE_HECTOMETRE = 100;
	public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	public static final int FUSED_LOCATION_REQUEST_CODE = 8000;
	
	/**
	 * 60,000 ms here and 1,000 ms below, used as the bases for the update intervals.
	 */
	private static final long TIME_INVERVAL_ONE_MINUTE = 1*60*1000;
	private static final long TIME_INVERVAL_ONE_SECOND = 1*1*1000;

	public final String TAG = getClass().getSimpleName();

	private Context context = null;
	private LocationClient locationClient = null;
	private Object callbackInstance;
	private PendingIntent pendingIntent = null;
	private REQUEST_MODE requestMode = null;

	public FusedLocationProvider(Context context,
			REQUEST_MODE requestMode) {
		this.context = context;
		this.requestMode = requestMode;
	}

	public FusedLocationProvider(Context context, Object callbackInstance,
			REQUEST_MODE mode) {
		this(context, mode);
		this.callbackInstance = callbackInstance;
	}

	private void clean() {
		context = null;
		locationClient = null;
		pendingIntent = null;
		callbackInstance = null;
	}

	private boolean googleServicesIsAvailable() {
		boolean isAvailable = false;
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (resultCode == ConnectionResult.SUCCESS) {
			Log.d(TAG, "Google Play services is available");
			isAvailable = true;
		} else {
			Log.e(TAG, "googleServices not available: resultCode:" + resultCode);
			AppLog.log(context, "GooglePlayServicesUtil resultCode: "
					+ resultCode);
			// Google Play services was not available for some reason.
			// resultCode holds the error code.
		}

		return isAvailable;
	}

	public boolean isLocationClientConnected() {
		boolean isConneted = false;
		if (locationClient != null && locationClient.isConnected()) {
			isConneted = true;
		}
		return isConneted;
	}

	/*
	 * Called by Location Services when the request to connect the client
	 * finishes successfully.
	 */
	public void onConnected(Bundle bundle) {
		Log.i(TAG, "onConnected");
		// Any updates already tied to pendingIntent are removed before a new request is made, so
		// at most one request per instance stays registered.
		if (requestMode == REQUEST_MODE.REQUEST_MODE_BACKGROUND_TRACKING) {
			stopPeriodicUpdatesRequest();
			/*
			 * Once the periodic updates are handed to the tracking service the
			 * provider is stopped; otherwise the provider is started again.
			 */
			if (startPeriodicUpdatesRequest() == true) {
				stopProvider();
			} else {
				startProvider();
			}
		} else if (requestMode == REQUEST_MODE.REQUEST_MODE_CURENT_LOCATION) {
			getCurrentLocationRequest();
		} else if (requestMode == REQUEST_MODE.REQUEST_MODE_STOP_BACKGROUND_TRACKING) {
			// Stop mode only removes the updates and disconnects; it requests nothing new.
			stopPeriodicUpdatesRequest();
			stopProvider();
		}

		if (context != null)
			AppLog.log(context, "notification", Log.WARN,
					"BirdieView", "GS onConnected()");
	}

	/*
	 * Called by Location Services if the attempt to Location Services fails.
	 */
	public void onConnectionFailed(ConnectionResult cresult) {
		Log.i(TAG, "onConnectionFailed");
		// In background tracking a failed connection ends the request and releases the client. In
		// current-location mode the listener is told once and then dropped.
		if (requestMode == REQUEST_MODE.REQUEST_MODE_BACKGROUND_TRACKING) {
			stopProvider();
		} else if (requestMode == REQUEST_MODE.REQUEST_MODE_CURENT_LOCATION) {
			((CallbackListener) callbackInstance).failedGetCurrentLocation();
			callbackInstance = null;
		}
	}

	/*
	 * Called by Location Services if the connection to the location client
	 * drops because of an error.
	 */
	public void onDisconnected() {
		Log.i(TAG, "onDisconnected");
		if (context != null)
			AppLog.log(context, "notification", Log.WARN,
					"BirdieView", "GS onDisconnected()");
	}

	private void getCurrentLocationRequest() {
		// callbackInstance must implement CallbackListener, so current-location mode needs the
		// three-argument constructor; otherwise this cast throws ClassCastException. The listener
		// receives whatever getLastLocation returns, which may be null.
		CallbackListener listener = (CallbackListener) callbackInstance;
		if (isLocationClientConnected() == false)
			listener.failedGetCurrentLocation();
		else {
			listener.successGetCurrentLocation(locationClient.getLastLocation());
		}
		stopProvider();
	}

	public void onLocationChanged(android.location.Location loc) {
		if (loc != null)
			Log.i(TAG, "Location Request :" + loc.getLatitude() + ","
					+ loc.getLongitude());
	}

	public boolean startPeriodicUpdatesRequest() {
		boolean result = false;

		// The preference holds the TRACK_MODE ordinal: 0 is accurate, 1 is balance. Any other
		// value throws ArrayIndexOutOfBoundsException.
		int trackMode = AppPreferences.getTrackMode(context);
		TRACK_MODE mode = TRACK_MODE.values()[trackMode];
		LocationRequest locationRequest = LocationRequest.create();
		// Accurate mode asks for 10,000 ms updates, accepts them as fast as 1,000 ms, and needs 10
		// m of movement. Balance mode uses 60,000 ms, 30,000 ms and 100 m.
		switch (mode) {
		case TRACK_MODE_ACCURATE:
			// Set the priority of the request
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// Update location every x milliseconds
			locationRequest.setInterval(TIME_INVERVAL_ONE_SECOND * 10);
			// Accept update from other apps that are faster
			locationRequest.setFastestInterval(TIME_INVERVAL_ONE_SECOND);
			// Minimum 10 metre movement to update
			locationRequest.setSmallestDisplacement(DISPLACEMENT_ONE_HECTOMETRE / 10);
			break;
		case TRACK_MODE_BALANCE:
			// Set the priority of the request
			locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			// Update location every x milliseconds
			locationRequest.setInterval(TIME_INVERVAL_ONE_MINUTE * 1);
			// Accept update from other apps that are faster
			locationRequest.setFastestInterval(TIME_INVERVAL_ONE_MINUTE / 2);
			// Minimum 100 metre movement to update
			locationRequest.setSmallestDisplacement(DISPLACEMENT_ONE_HECTOMETRE);
			break;
		}

		if (isLocationClientConnected() == true) {
			// Updates go to LocationTrackingService. The fixed request code 8000 with
			// FLAG_UPDATE_CURRENT yields the same PendingIntent each time, which lets
			// removeLocationUpdates match it.
			Intent intent = new Intent(context, LocationTrackingService.class);
			pendingIntent = PendingIntent.getService(context,
					FUSED_LOCATION_REQUEST_CODE, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// true only means the request was sent, not that any update has arrived.
			result = true;
			locationClient.requestLocationUpdates(locationRequest, pendingIntent);
		} else {
			AppLog.log(context, "Failed to startPeriodicUpdatesRequest");
		}
		return result;
	}

	public boolean startProvider() {
		boolean result = true;

		if (googleServicesIsAvailable()) {
			// A new client is built on every call, and its callbacks come back to this object.
			locationClient = new LocationClient(context, this, this);
			locationClient.connect();
		} else
			result = false;

		return result;
	}

	public void stopPeriodicUpdatesRequest() {
		if (isLocationClientConnected() == true) {
			if (pendingIntent == null)
				pendingIntent = PendingIntent.getService(context,
						FUSED_LOCATION_REQUEST_CODE, new Intent(context, LocationTrackingService.class),
						PendingIntent.FLAG_UPDATE_CURRENT);
			locationClient.removeLocationUpdates(pendingIntent);
		}

	}

	/**
	 * Disconnects only a connected client, but always clears the fields.
	 */
	public void stopProvider() {
		if (isLocationClientConnected() == true) {
			locationClient.disconnect();
		}
		clean();
	}

	/**
	 * Result of a current-location request; one method runs per attempt.
	 */
	public interface CallbackListener {

		    void successGetCurrentLocation(Location curLoc);

		    void failedGetCurrentLocation();
	}

	/**
	 * Chooses what onConnected does after the location client connects.
	 */
	public enum REQUEST_MODE {
			REQUEST_MODE_BACKGROUND_TRACKING, REQUEST_MODE_CURENT_LOCATION, REQUEST_MODE_STOP_BACKGROUND_TRACKING
	}

	/**
	 * The ordinal is stored in preferences, so keep this constant order.
	 */
	enum TRACK_MODE {
		        TRACK_MODE_ACCURATE, TRACK_MODE_BALANCE
	}
}
