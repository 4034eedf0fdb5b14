/*
 * Pages through track records for one account with a GET, using a starting record id and a count.
 * Only records taken at or after the locally stored tracking start, and not flagged offline, are
 * stored in the local tracking history. The context must implement LatestTrackRecordListener, and
 * isLiveMode picks which of its callbacks run. A non-null result only means the request went
 * through, because the data itself lands in the database.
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

public class GetLatestTrackRecordRequest extends WebApiTask {
	
	private LatestTrackRecordListener listener;
	private int targetAccountId;
	private int initialRecordId;
	private int numToFetch;
	/**
	 * Chooses between the live callbacks, onLatestLoaded and onLoadFailed, and the history
	 * callbacks, onRecordsLoaded and showDialog.
	 */
	private boolean isLiveMode;
	
	public GetLatestTrackRecordRequest(Context context, int targetAccountId, int initialTrackRecordId, int numToFetch, boolean isProgressNeeded, boolean isLiveMode) {
		
		super(context, isProgressNeeded);
		listener = (LatestTrackRecordListener)context;
		this.targetAccountId = targetAccountId;
		this.initialRecordId = initialTrackRecordId;
		this.numToFetch = numToFetch;
		this.isLiveMode = isLiveMode;
	}

	@Override
	protected Object performRequest(String... params) {
		Object response = super.performRequest(params);
		if(response == null) {
			return null;
		} else {
			LinkedList<TrackRecordItem> items = new LinkedList<TrackRecordItem>();
			// A JSONException ends the loop early but keeps the items already parsed.
			try {
				JSONArray arr = new JSONArray((String)response);
				int len = arr.length();
				for(int i = 0; i < len; ++i) {
					JSONObject record = arr.getJSONObject(i);
					items.add(new TrackRecordItem(this,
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
			for(TrackRecordItem item : items) {
				if(DateTimeUtils.parseIsoToMillis(item.trackAt) >= DateTimeUtils.parseIsoToMillis(earliestTrack)
							&& !item.isOfflineMode) {
					final boolean isMajorPoint = item.isMajorPoint;
					// Keyed by the server's record id, with the major flag stored as 1 or 0.
					LocalDatabase.upsertTrackingHistory(this.taskContext, item.recordId, this.targetAccountId,
							item.latitude, item.longitude, item.trackAt, isMajorPoint ? 1 : 0);
				}
			}

			// Returns the params array only as a non-null marker of success for onPostExecute.
			return params; // processed data is stored into local SQLite db
		}
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		
		if(response == null) {
			if(isLiveMode)
				listener.onLoadFailed(this.targetAccountId, buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
			else 
				listener.showDialog(buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
		} else {
			if(isLiveMode)
				listener.onLatestLoaded(this.targetAccountId);
			else 
				listener.onRecordsLoaded(this.targetAccountId);			
		}
	}

	@Override
	protected String getUrlPath() {
		return "Track/GetLatestTrackRecord?targetAccountId=" + this.targetAccountId + "&initialTrackRecordId=" + this.initialRecordId + "&numToFetch=" + this.numToFetch;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}
}
