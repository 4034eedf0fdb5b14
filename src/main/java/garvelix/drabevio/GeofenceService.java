/*
 * Handles geofence transition intents from Google Play location services, one at a time on the
 * IntentService worker thread. On an enter transition, each triggering geofence's request id is
 * parsed as a zone id. A zone is skipped if it was created less than Constants.TIMEOUT_MS ago or
 * is already flagged in the zone history. Otherwise the service writes a chat message and a self
 * zone record for the zone's first friend, sets the flag and starts an AddZoneEnterRecordTask.
 * Exit transitions clear the flag, so the next enter can notify again.
 */
package garvelix.drabevio;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import app.api.AddZoneEnterRecordTask;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import common.LocalDatabase;
import common.Constants;
import common.DateTimeUtils;
import common.AppPreferences;
import common.notify.AppLog;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;

import model.ChatEntry;
import model.ContactEntry;

/**
 * The system creates this service through the no-argument constructor; the name given to super
 * names the worker thread.
 */
public class GeofenceService extends IntentService {
	private static String SERVICE_NAME = "GeofenceService";

	private String TAG = getClass().getSimpleName();

	public GeofenceService() {
		super(SERVICE_NAME);
	}

	public GeofenceService(String name) {
		super(name);

	}

	private void sendNotificationForEnteringGeofences(Intent intent) {
		// Request ids must be numeric zone ids; a non-numeric id makes Integer.parseInt throw,
		// which ends the loop for the remaining geofences.
		for (Geofence g : LocationClient.getTriggeringGeofences(intent)) {
			int zoneId = Integer.parseInt(g.getRequestId());
			if (toTriggerGeofence(this, zoneId)) {
				// The history flag stops repeated enter transitions from writing duplicate
				// messages until an exit or a provider error clears it.
				if (!AppPreferences.isZoneHistory(this, zoneId)) {
					AppLog.log(this, "notification", 1,
							"BirdieView", "GEOFENCE_TRANSITION_ENTER: Zone - " + zoneId);

					String timestamp = DateTimeUtils.currentIsoTimestamp();
					LinkedList<ContactEntry> zoneFriends = LocalDatabase
							.getZoneFriends(this, zoneId);

					// With no friend rows nothing is written and the flag stays unset, so a later
					// enter retries this zone.
					if (!zoneFriends.isEmpty()) {
						int frdAccountId = zoneFriends.getFirst().accountId;
						String frdDisplayName = zoneFriends.getFirst().displayName;

						if (frdAccountId > 0) {
							// A deleted friend removes the zone and moves on to the next geofence
							// without setting the history flag.
							if (LocalDatabase.isFriendDeleted(this, frdAccountId)) {
								LocalDatabase.deleteSelfTrackingZone(this, zoneId);
								continue;
							}
							String from = getString(R.string.text);
							String timestampListMessage = getString(R.string.entering_zone_with)
									+ " "
									+ frdDisplayName
									+ getString(R.string.please_see_the_time_stamp_within_conversation);

							// The order matters: the message id returned by insertChatMessage
							// links the zone record and the uploaded entry to this chat message.
							LocalDatabase.upsertChatSummary(this, frdAccountId, from, timestamp);

							int messageId = LocalDatabase.insertChatMessage(this, "Zone",
									frdAccountId, timestampListMessage, timestamp,
									1, "Sent", 0);
							LocalDatabase.updateChatReceived(this, messageId, 1);

							int recordId = LocalDatabase.insertSelfZoneRecord(this, zoneId,
									timestamp, messageId);

							// The flag is set once the local rows exist and before the upload task
							// starts.
							AppPreferences.setZoneHistory(this, zoneId, true);

							sendZoneEnterTimestampWithZoneId(zoneId, timestamp, messageId,
									recordId);
						} else {

							// A zone may have an invalid friendAccountId; such a zone is
							// deleted so that this does not happen again.
							LocalDatabase.deleteSelfTrackingZone(this, zoneId);
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the zone's friends again and starts the upload only when the stored account id is
	 * positive and the zone still has a friend; the type argument carries the chat message id.
	 */
	private void sendZoneEnterTimestampWithZoneId(int zoneId, String timestamp, int type,
			int recordId) {

		int chatId = AppPreferences.getAccountId(this);
		if (chatId > 0) {
			LinkedList<ContactEntry> zoneFriends = LocalDatabase.getZoneFriends(this, zoneId);
			if (!zoneFriends.isEmpty()) {
				int acccountId = zoneFriends.getFirst().accountId;
				String phone = zoneFriends.getFirst().phoneNumber;
				String nickName = AppPreferences.getNickName(this);
				int messageId = type;

				// For example, phone "12345" and account 42 give "12345_42"; a null phone gives
				// "null_42".
				String frdXmppId = phone + "_" + acccountId;

				ChatEntry zoneEntry = new ChatEntry();
				zoneEntry.text = frdXmppId;
				zoneEntry.senderId = acccountId;
				zoneEntry.chatId = chatId;
				zoneEntry.recordId = zoneId;
				zoneEntry.timestamp = timestamp;
				zoneEntry.type = messageId;
				zoneEntry.nickname = nickName;

				new AddZoneEnterRecordTask(this, recordId, zoneId, chatId, timestamp, zoneEntry,
						false).start();
			}
		}
	}

	/**
	 * Epoch milliseconds do not depend on the calendar's time zone, so the UTC calendar gives the
	 * same instant as the system clock.
	 */
	private boolean toTriggerGeofence(Context context, int zoneId) {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		Calendar currentCalendar = Calendar.getInstance(tz);
		boolean trigger = true;
		long currentTime = currentCalendar.getTimeInMillis();
		long createdTime = AppPreferences.getGeofenceCreationTime(context, zoneId);
		long diff = (currentTime - createdTime);
		// The comparison is strict, so a zone exactly TIMEOUT_MS old does trigger.
		if (diff < Constants.TIMEOUT_MS) {
			trigger = false;
			Log.i(TAG, "Geofence is not trigger. Enter zone in 1 min - ZoneId: " + zoneId);
		}

		return trigger;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// First check for errors
		if (LocationClient.hasError(intent)) {
			// Get the error code with a static method
			int errorCode = LocationClient.getErrorCode(intent);

			// If either provider is off, all zone history is cleared so zones can notify again
			// after the next enter.
			LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!alm.isProviderEnabled("gps") || !alm.isProviderEnabled("network")) {
				AppPreferences.clearZoneHistory(this);
			}
			Log.e(TAG, "Location Services error: " + Integer.toString(errorCode));
			Log.e(TAG, "Location Services error: " + alm.isProviderEnabled("gps"));
			Log.e(TAG,
					"Location Services error: network--" + alm.isProviderEnabled("network"));
			AppLog.log(this, "notification", 1, "BirdieView",
					"GeoFence Error: " + errorCode);

			AppLog.log(
					this,
					"notification",
					1,
					"BirdieView",
					"GPS Status: "
							+ alm.isProviderEnabled("gps")
							+ "\nNetwork Status: "
							+ alm.isProviderEnabled("network"));

		} else {
			// Get the transition type.
			int transitionType = LocationClient.getGeofenceTransition(intent);
			// Other transition values are only logged.
			switch (transitionType) {
				case Geofence.GEOFENCE_TRANSITION_ENTER:
					sendNotificationForEnteringGeofences(intent);
					break;

				case Geofence.GEOFENCE_TRANSITION_EXIT:
					AppLog.log(this, "notification", 1,
							"BirdieView", "GEOFENCE_TRANSITION_EXIT");
					// Clearing the flag re-arms enter handling for each zone the device has left.
					for (Geofence g : LocationClient.getTriggeringGeofences(intent)) {
						AppPreferences.setZoneHistory(this, Integer.parseInt(g.getRequestId()), false);
					}
					break;
				default:
					Log.e(TAG, "Geofence transition error: " + Integer.toString(transitionType));
					AppLog.log(this, "notification", 1,
							"BirdieView",
							"GeoFence transition Error: " + transitionType);
					break;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// super queues the intent for onHandleIntent; START_REDELIVER_INTENT asks the system to
		// redeliver it if the process dies before handling finishes.
		super.onStartCommand(intent, flags, startId);
		return Service.START_REDELIVER_INTENT;
	}
}
