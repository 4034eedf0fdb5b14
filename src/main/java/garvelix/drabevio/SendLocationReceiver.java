package garvelix.drabevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.api.AddTrackRecordsRequest;
import app.api.TrackRecordsListener;

import common.AppPreferences;
import common.ChatDatabase;
import common.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import model.TrackRecordData;
import model.TrackingTarget;

/**
 * Uploads all unsent own points in one batch. On success it broadcasts SEND_LOCATION again.
 */
public class SendLocationReceiver extends BroadcastReceiver implements TrackRecordsListener{
	
	Context context;
	
	private void sendIntervalLocations() {
		// The database is read off the main thread; the request is built and sent on the main
		// looper.
		new Thread() {
			public void run() {
				final List<TrackingTarget> points = ChatDatabase
						.getUnsentSelfPoints(context);
				final List<TrackRecordData> trackList = new ArrayList<TrackRecordData>();
				final List<Integer> trackingIds = new ArrayList<Integer>();
				for (TrackingTarget poi : points) {
					// Account id and track-hide are read now, so every point in the batch takes
					// the current values.
					int senderId = AppPreferences
							.getAccountId(context);
					double lat = poi.getLocation().latitude;
					double lng = poi.getLocation().longitude;
					// The name field holds the timestamp. A duration of 1 marks a location point.
					String timestamp = poi.getName();
					boolean isLocation = poi.getDuration() == 1;
					boolean isTrackHide = AppPreferences
							.getTrackHide(context) == 1;
					TrackRecordData data = new TrackRecordData(
							senderId, lat, lng, timestamp, isLocation,
							isTrackHide);

					trackList.add(data);
					// trackingIds stays index-aligned with trackList.
					trackingIds.add(poi.getId());
				}
				Handler hand = new Handler(context.getMainLooper());
				hand.post(new Runnable() {
					public void run() {
						new AddTrackRecordsRequest(context,
								SendLocationReceiver.this, trackList,
								trackingIds).start();

					}
				});
			}
		}.start();
	}

	@Override
	public void failedTrackAddTrackRecords() {		
		// Failure is only logged here.
		AppLog.log(context, "notification", 4,
				"BirdieView", "SENT..FAILED");
				
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;		
		AppLog.log(
				context,
				"notification",
				3,
				"BirdieView",
				"Received Request to Check for Sending");
		// Sending starts only if countUnsentMajorPoints is positive, but the batch holds every
		// point getUnsentSelfPoints returns.
		if(ChatDatabase.countUnsentMajorPoints(this.context) > 0 ){
			sendIntervalLocations();
			AppLog.log(context, "notification", 4,
					"BirdieView", "SENT..WAIT FOR RESPONSE");
		}				
	}

	@Override
	public void successTrackAddTrackRecords(List<TrackRecordData> trackRecord) {
		AppLog.log(context, "notification", 4,
				"BirdieView", "SENT..SUCCESS");
		Intent in = new Intent().setAction("garvelix.drabevio.SEND_LOCATION");
		context.sendBroadcast(in);
	}

}
