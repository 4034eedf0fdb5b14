/*
 * Uploads a batch of track points as a POST, with one JSON element per record. It reports to a
 * broadcast receiver, which must implement TrackRecordsListener. On a reply of exactly 1, it marks
 * each given friend id as having had its self point sent, then passes the records back. Any other
 * code, or a transport error, calls the failure callback.
 */
package app.api;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import common.LocalDatabase;
import model.TrackRecordData;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class AddTrackRecordsRequest extends JsonArrayWebApiTask  {

	private TrackRecordsListener listener;
	private List<Integer> friendIds;
	List<TrackRecordData> trackRecords;
	
	public AddTrackRecordsRequest(Context context, BroadcastReceiver receiver, List<TrackRecordData> trackRecords, List<Integer> selfPoints) {
		super(context);
		
		listener = (TrackRecordsListener)receiver;
		this.trackRecords = trackRecords;
		// The self-point ids may be null, and then no local rows are updated on success.
		this.friendIds = selfPoints;
		
		try {
			for(TrackRecordData trackRecord : trackRecords) {
				JSONObject itemRecord = new JSONObject();
				itemRecord.put("AccountId", trackRecord.accountId);
				itemRecord.put("Latitude", trackRecord.latitude);
				itemRecord.put("Longitude", trackRecord.longitude);
				itemRecord.put("TrackAt", trackRecord.trackAt);
				itemRecord.put("IsMajorPoint", trackRecord.isMajorPoint);
				itemRecord.put("IsOfflineMode", trackRecord.isOfflineMode);
				
				requestBody.put(itemRecord);
			}
		} catch(JSONException e) {
			// impossible
		}
		
	}
	
	@Override
	protected void onPreExecute() {
		// Dismisses the progress dialog so the upload runs without a visible one.
		progressDialog.dismiss();
	}
	
	@Override
	protected void onSuccess(String result) {
		
		// A non-numeric reply throws NumberFormatException. Any code other than 1, including 2,
		// counts as failure.
		int resultCode = Integer.parseInt(result);
		
		if(resultCode == 1){
			
			// Upon successful sending, update LocalDatabase
			if (friendIds != null) {
				for(Integer friendId : friendIds) {
					LocalDatabase.updateSelfPointSent(this.context, friendId, 1);
				}
			}

			listener.successTrackAddTrackRecords(this.trackRecords);

		} else{
			
			listener.failedTrackAddTrackRecords();
		}
		
	}

	@Override
	protected String getUrlPath() {
		return "Track/AddTrackRecords";
	}


	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}

	@Override
	protected void onError() {
		listener.failedTrackAddTrackRecords();
		
	}
}
