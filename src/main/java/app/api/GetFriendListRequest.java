/*
 * Fetches the friend list with a GET, parses it into entries, and reconciles the local database
 * before handing the list to a fragment that must implement FriendListListener. Active self-point
 * trackings whose friend is missing from the reply are marked inactive. Each returned friend then
 * gets a tracking summary row and may be marked active. All database work happens in
 * performRequest, so onPostExecute only forwards the list or reports failure.
 */
package app.api;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.DateTimeUtils;
import common.LocalDatabase;
import model.Waypoint;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class GetFriendListRequest extends WebApiTask {

	private FriendListListener listener;
	private int accountId;
	
	public GetFriendListRequest(Fragment f, int accountId, boolean showProgress) {
		super(f.getActivity(), showProgress);
		
		listener = (FriendListListener)f;
		this.accountId = accountId;
	}

	@Override
	protected Object performRequest(String... params) {
		Object response = super.performRequest(params);
		if(response == null) {
			return null;
		}

		LinkedList<FriendEntry> entries = new LinkedList<FriendEntry>();

		try {
			// A JSONException stops parsing but keeps the entries read so far. An unparsable body
			// leaves the list empty, which marks every active self-point tracking inactive below.
			JSONArray arr = new JSONArray((String) response);
			int len = arr.length();
			for (int i = 0; i < len; i++) {
				JSONObject prop = arr.getJSONObject(i);
				entries.add(new FriendEntry(this,
							prop.getInt("FriendAccountId"),
							prop.getBoolean("FriendIsHidden"),
							prop.getString("LastRecordDate"),
							prop.getDouble("Latitude"),
							prop.getDouble("Longitude")
						));
			}
		} catch (JSONException ignore) {}

		// find out if the remote side has stopped tracking us
		final boolean onlySelfPoints = true;
		List<Waypoint> myTrackings = LocalDatabase.getActiveTrackingsOrdered(taskContext, onlySelfPoints);
		for(Waypoint myTracking : myTrackings) {
			List<Integer> activeFriendIds = new ArrayList<Integer>();
			for(FriendEntry entry : entries) {
				activeFriendIds.add(entry.friendAccountId);
			}
			if(!activeFriendIds.contains(myTracking.id)) {
				final String utcNow = DateTimeUtils.currentIsoTimestamp();
				LocalDatabase.updateTrackingActive(taskContext, myTracking.id, 0, utcNow);
			}
		}

		// for each friend returned, save into local SQLite
		for(FriendEntry entry : entries) {
			final String earliestTrack = LocalDatabase.getStartTrackingTime(taskContext, entry.friendAccountId);
			// Uses the locally stored tracking start when there is one, and otherwise the reply's
			// last record date.
			String since = earliestTrack == null ? entry.lastRecordDate
											: earliestTrack;

			long lastRecordMillis = DateTimeUtils.parseIsoToMillis(entry.lastRecordDate);
			long sinceMillis = DateTimeUtils.parseIsoToMillis(since);
			// Skips friends whose last record is before the start, for example a start at 10:00
			// and a last record at 09:30.
			if(lastRecordMillis < sinceMillis) {
				continue;
			}

			LocalDatabase.upsertTrackingSummary(taskContext,
					entry.friendAccountId,
					entry.latitude, entry.longitude, entry.lastRecordDate, 0);

			// True when no start time was stored, or when the stored one equals the last record
			// date as a string.
			if(since.equals(entry.lastRecordDate)) {
				LocalDatabase.updateTrackingActive(taskContext, entry.friendAccountId, 1, entry.lastRecordDate);
			}

			// Also activates the friend when no active tracking exists for it.
			boolean hasActivePointRequest = LocalDatabase.hasActiveTracking(taskContext, entry.friendAccountId);
			if(!hasActivePointRequest) {
				LocalDatabase.updateTrackingActive(taskContext, entry.friendAccountId, 1, entry.lastRecordDate);
			}
		}

		return entries;
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		if(response == null) {
			listener.onFriendListFailed();
		} else {
			LinkedList<FriendEntry> entries = (LinkedList<FriendEntry>)response;
			listener.onFriendListLoaded(entries);
		}
	}

	@Override
	protected String getUrlPath() {
		return "Track/GetFriendList?accountId=" + this.accountId;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}	

}
