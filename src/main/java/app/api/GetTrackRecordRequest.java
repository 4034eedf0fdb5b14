/*
 * Fetches track records for one account between a start time and an end time with a GET. Records
 * at or after the locally stored tracking start are written into the local tracking history. The
 * context must implement TrackRecordListener. The raw reply string is returned unchanged, so
 * onPostExecute only sees whether it was null.
 */
package app.api;

import android.content.Context;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.DateTimeUtils;
import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class GetTrackRecordRequest extends WebApiTask {

	private TrackRecordListener listener;
	private int targetAccountId;
	private String startTime;
	private String endTime;
	/**
	 * Selects which pair of TrackRecordListener callbacks onPostExecute uses: synced and
	 * load-failed when true, loaded and alert otherwise.
	 */
	private boolean isLiveMode;
	
	public GetTrackRecordRequest(Context context, int targetAccountId, String startTrackingTime, String endTrackingTime, boolean isProgressNeeded, boolean isLiveMode) {
		
		super(context, isProgressNeeded);
		listener = (TrackRecordListener)context;
		this.targetAccountId = targetAccountId;
		this.startTime = startTrackingTime;
		this.endTime = endTrackingTime;
		this.isLiveMode = isLiveMode;
	}

	@Override
	protected Object performRequest(String... params) {
		Object response = super.performRequest(params);
		if(response == null) {
			return null;
		} else {
			LinkedList<LocationRecord> records = new LinkedList<LocationRecord>();
			// Parsing stops at the first malformed record, and the records read before it are
			// still stored.
			try {
				JSONArray arr = new JSONArray((String)response);
				int len = arr.length();
				for(int i = 0; i < len; ++i) {
					JSONObject record = arr.getJSONObject(i);
					records.add(new LocationRecord(this,
							record.getInt("RecordId"),
							record.getInt("AccountId"),
							record.getDouble("Latitude"),
							record.getDouble("Longitude"),
							record.getString("TrackAt"),
							record.getBoolean("IsMajorPoint"),
							record.getBoolean("IsOfflineMode")
						));
				}
			} catch (JSONException ignore) {}

			final String earliestTrack = LocalDatabase.getStartTrackingTime(taskContext, this.targetAccountId);
			for(LocationRecord record : records) {
				long trackMillis = DateTimeUtils.parseIsoToMillis(earliestTrack);
				// Only records whose isVisible flag is false, and whose timestamp is not before
				// the tracking start, are written.
				if(!record.isVisible && (DateTimeUtils.parseIsoToMillis(record.utcTimestamp) >= trackMillis)) {
					// The stored major flag comes from the record's isEnabled field, written as 1
					// or 0.
					final boolean isMajorPoint = record.isEnabled;
					LocalDatabase.upsertTrackingHistory(this.taskContext, record.accountId, this.targetAccountId,
							record.latitude, record.longitude, record.utcTimestamp, isMajorPoint ? 1 : 0);
				}
			}

			return response;
		}
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		
		if(response == null) {
			if(isLiveMode)
				listener.onRecordsLoadFailed(this.targetAccountId, buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
			else 
				listener.onRecordsAlert(buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
		} else {
			if(isLiveMode)
				listener.onRecordsSynced(this.targetAccountId);
			else 
				listener.onTrackRecordsLoaded(this.targetAccountId);			
		}
	}

	@Override
	protected String getUrlPath() {
		// The time strings are appended to the query string exactly as they were passed in.
		return "Track/GetTrackRecord?targetAccountId=" + this.targetAccountId + "&startTrackingTime=" + this.startTime + "&endTrackingTime=" + this.endTime;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}
}
