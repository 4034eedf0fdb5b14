/*
 * Fetches a zone's entry records with a GET request and replaces that zone's local entry records
 * with them. The reply must be a JSON array of objects holding RecordId, ZoneId, FriendAccountId
 * and EnteredAtUtc. Any parse error returns null and leaves the local records untouched, and
 * onPostExecute then shows the error dialog. A successful fetch, even of an empty array, calls
 * onEnterRecordListLoaded.
 */
package app.api;

import android.content.Context;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class GetEnterRecordListTask extends WebApiTask {
    private GetEnterRecordListListener listener;
    private int zoneId;
    private LinkedList<EnterRecord> enterRecords;

    public GetEnterRecordListTask(Context context
                                , int zoneId
                                , boolean isDialogRequired) {
		super(context, isDialogRequired);

        listener = (GetEnterRecordListListener)context;
        this.zoneId = zoneId;
        // Filled by performRequest. If parsing fails part way, the earlier records stay here, but
        // none are written locally.
        enterRecords = new LinkedList<>();

	}
	
	@Override
	protected Object performRequest(String... params) {
        Object result = super.performRequest(params);

        if (result == null) {
        } else {
            try {
                // The cast assumes the base call returns the reply as a String.
                JSONArray ja = new JSONArray((String)result);
                int size = ja.length();
                JSONObject jo;
                EnterRecord enterRecord;
                for (int i = 0; i < size; ++i) {
                    jo = ja.getJSONObject(i);
                    enterRecord = new EnterRecord(this
                                    , jo.getInt("RecordId")
                                    , jo.getInt("ZoneId")
                                    , jo.getInt("FriendAccountId")
                                    , jo.getString("EnteredAtUtc")
                    );
                    enterRecords.add(enterRecord);
                }
            } catch (JSONException e) {
                return null;
            }

            // Existing local records for the zone are cleared only after the whole reply has
            // parsed, so the reply fully replaces them.
            LocalDatabase.deleteEnterZoneRecords(taskContext, zoneId);
            // Each record's own zone id is ignored in favour of this task's zoneId.
            for (EnterRecord erIter : enterRecords) {
                LocalDatabase.upsertFriendsEnterZoneRecord(taskContext
                        , erIter.recordId
                        , zoneId
                        , erIter.friendAccountId
                        , erIter.enteredAtUtc
                );
            }
		}
		
        // Returns the raw reply text, so onPostExecute sees a non-null value for any fully parsed
        // array.
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result == null) {
            listener.showEnterRecordListError(buildResourceDialog(R.string.title_general_error
                    , R.string.hint_retry_later));
		} else {
            listener.onEnterRecordListLoaded();
        }
    }

    @Override
    protected String getUrlPath() {
		// For example, zoneId 12 gives Zone/GetEnterRecordList?zoneId=12.
		return "Zone/GetEnterRecordList?zoneId=" + zoneId;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
