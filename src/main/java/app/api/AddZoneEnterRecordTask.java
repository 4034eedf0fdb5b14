/*
 * Uploads one zone-entry event, with zone, friend, entry time and an arrival-info object built
 * from a ChatEntry, and settles the local record with the outcome. A positive numeric reply
 * deletes the local record by recordId. A null reply, or a count of zero or less, inserts a self
 * zone record instead.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import common.LocalDatabase;
import model.ChatEntry;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class AddZoneEnterRecordTask extends WebApiTask {
    private int recordId;   // keep track of local record
    private int zoneId;
    private int friendAccountId;
    private String  enteredAtUtc;
    private ChatEntry zoneArrivalRecord;

	public AddZoneEnterRecordTask(Context context
                                  , int recordId
                                  , int zoneId
                                  , int friendAccountId
                                  , String  enteredAtUtc
                                  , ChatEntry zoneArrivalRecord
                                  , boolean isDialogRequired
    ) {
		super(context, isDialogRequired);

        this.recordId = recordId;
        this.zoneId = zoneId;
        this.friendAccountId = friendAccountId;
        this.enteredAtUtc = enteredAtUtc;
        this.zoneArrivalRecord = zoneArrivalRecord;

        try {
            requestBody.put("ZoneId", this.zoneId);
            requestBody.put("FriendAccountId", this.friendAccountId);
            requestBody.put("EnteredAtUtc", this.enteredAtUtc);

            // Requires a non-null zoneArrivalRecord, whose fields fill the nested ZoneArrivalInfo
            // object. A null here throws NullPointerException, which the JSONException catch does
            // not cover.
            JSONObject jo = new JSONObject();
            jo.put("ReceiverXmppId", this.zoneArrivalRecord.text);
            jo.put("ReceiverAccountId", this.zoneArrivalRecord.senderId);
            jo.put("ZoneId", this.zoneArrivalRecord.recordId);
            jo.put("SenderAccountId", this.zoneArrivalRecord.chatId);
            jo.put("UtcTimestamp", this.zoneArrivalRecord.timestamp);
            jo.put("ChatId", this.zoneArrivalRecord.type);
            jo.put("SenderNickname", this.zoneArrivalRecord.nickname);
            requestBody.put("ZoneArrivalInfo", jo);
        } catch (JSONException e) {
        }

	}
	
	@Override
	protected Object performRequest(String... params) {
        // The cast assumes the base call returns the reply text as a String, or null.
        String result = (String) super.performRequest(params);

        if (result == null) {
            LocalDatabase.insertSelfZoneRecord(taskContext, zoneId, enteredAtUtc, zoneArrivalRecord.type);
        } else {
            // A non-numeric reply, such as an empty body, makes parseInt throw
            // NumberFormatException.
            int countResult = Integer.parseInt(result);

            if (countResult > 0) {
                LocalDatabase.deleteSelfZoneRecord(taskContext, recordId);
            } else {
                LocalDatabase.insertSelfZoneRecord(taskContext, zoneId, enteredAtUtc, zoneArrivalRecord.type);
            }
        }

        // Returns the raw reply unchanged. onPostExecute only delegates to super, so no listener
        // is told the outcome.
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
		super.onPostExecute(result);
    }

    @Override
    protected String getUrlPath() {
		return "Zone/AddZoneEnterRecord";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return (HttpMethod.POST);
    }
}
