/*
 * Receives location updates delivered as intents and forwards each latitude and longitude pair to
 * LocationSender; an intent without a location is only logged.
 */
package garvelix.drabevio;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import common.location.LocationSender;
import common.notify.AppLog;

public class LocationTrackingService extends IntentService {
	private static String SERVICE_NAME = "LocationTrackingService";

	private String TAG = getClass().getSimpleName();

	public LocationTrackingService() {
		super(SERVICE_NAME);
	}

	public LocationTrackingService(String name) {
		super(name);

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The Location parcelable is read under this key; a missing extra yields null.
		Location location = intent.getParcelableExtra("com.google.android.location.LOCATION");

		if (null != location) {
			Log.i(TAG, "onHandleIntent " + location.getLatitude() + "," + location.getLongitude());
			LocationSender.sendLocation(this, location.getLatitude(), location.getLongitude());
		} else {
			Log.i(TAG, "onHandleIntent: no location ");
			AppLog.log(this, "notification", 1, "BirdieView",
					"NO LOCATION");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Redelivery means a location update lost to a killed process is handled again.
		super.onStartCommand(intent, flags, startId);
		return Service.START_REDELIVER_INTENT;
	}
}
