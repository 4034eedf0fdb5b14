package garvelix.drabevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import app.api.RefreshLocationTask;

import common.AppPreferences;
import common.ChatDatabase;
import common.DateTimeUtils;

/**
 * Answers a friend's refresh request with one current-location fix. Request data is kept in fields
 * because the location callback arrives later on this instance.
 */
public class RefreshLocationReceiver extends BroadcastReceiver implements FusedLocationProvider.CallbackListener {

	private Context context;
	private int frdAccountId;
	private String frdPhoneNumber;
	private int accountId;

	private void handleRefreshLocationRequestWithFriendAccountId(int friendAccountId) {
		// A track-hide value of 1 means nothing is sent.
		boolean isTrackHide = AppPreferences.getTrackHide(context) == 1;
		if (!isTrackHide) {
			updateCurrentLocationWithFriendAccountId(friendAccountId);
		}
	}

	private void updateCurrentLocationWithFriendAccountId(int friendAccountId) {
		// Without our own account id no location is requested.
		if (accountId > 0) {
			FusedLocationProvider provider = new FusedLocationProvider(context, this,
					FusedLocationProvider.REQUEST_MODE.REQUEST_MODE_CURENT_LOCATION);

			provider.startProvider();
		}

	}

	@Override
	public void failedGetCurrentLocation() {
		// The failure is only logged and not retried.
		Log.e("RefreshLocationReceiver", "failedGetCurrentLocation");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A missing extra gives 0, and the phone lookup still runs with it.
		frdAccountId = intent.getIntExtra("frdAccountId", 0);
		frdPhoneNumber = ChatDatabase.getFriendPhoneNumber(context, frdAccountId);
		accountId = AppPreferences.getAccountId(context);
		handleRefreshLocationRequestWithFriendAccountId(frdAccountId);
	}

	@Override
	public void successGetCurrentLocation(Location currentLocation) {
		double latitude = 0;
		double longitude = 0;

		if (null != currentLocation) {
			latitude = currentLocation.getLatitude();
			longitude = currentLocation.getLongitude();
		}

		String timestamp = DateTimeUtils.currentIsoTimestamp();
		// Either coordinate being 0 skips the send. This covers a null location and also fixes on
		// the equator or prime meridian.
		if (latitude != 0 && longitude != 0) {
			new RefreshLocationTask(context, accountId, latitude, longitude, timestamp,
					frdAccountId, frdPhoneNumber).start();
		}
	}

}
