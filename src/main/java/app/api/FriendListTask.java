/*
 * Fetches an account's friends with a GET, optionally only the blocked ones. Each element of the
 * JSON array reply becomes a LocationRecord, and the whole list is then handed to
 * FriendListCallback.
 */
package app.api;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.LocationRecord;
import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class FriendListTask extends ProgressWebApiTask {
	private FriendListCallback callback;
	private List<LocationRecord> friends;
	private int accountId;
	private boolean blockedOnly;

	public FriendListTask(Context context, int accountId, boolean blockedOnly) {
		super(context);
		this.accountId = accountId;
		this.blockedOnly = blockedOnly;
		callback = (FriendListCallback) context;
		// The list is created once per task and only appended to in onSuccess.
		friends = new LinkedList<LocationRecord>();
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}

	@Override
	protected void onSuccess(String result2) {
		try {
			JSONArray jsonResult = new JSONArray(result2);

			int count = jsonResult.length();

			for (int i = 0; i < count; i++) {
				// Each element needs FriendAccountId, PhoneNumber, Status and NickName. One
				// missing field aborts the loop and shows the error dialog, so the callback never
				// receives a partial list.
				JSONObject jsonObj = jsonResult.getJSONObject(i);
				int friendAccountId = jsonObj.getInt("FriendAccountId");
				String phoneNumber = jsonObj.getString("PhoneNumber");
				String status = jsonObj.getString("Status");
				String nickName = jsonObj.getString("NickName");
				
				LocationRecord f = new LocationRecord(friendAccountId, phoneNumber, status, nickName);
				friends.add(f);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onError();
			return;
		}
		// An empty array still reaches the callback, as an empty list.
		this.callback.onFriendsLoaded(friends);
	}

	@Override
	protected void onError() {
		this.callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
	}

	@Override
	protected String getUrlPath() {
		// e.g. accountId 7 with blockedOnly true gives
		// "Friends/GetFriendList?accountId=7&isBlocked=true".
		return "Friends/GetFriendList?accountId=" + this.accountId + "&isBlocked=" + this.blockedOnly;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}
}
