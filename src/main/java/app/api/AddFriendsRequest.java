/*
 * Sends an account id and a list of friend account ids as a POST body. On a positive numeric
 * reply, it records one friend in the local database and then tells the calling screen. The
 * constructor casts the context, so it must implement AddFriendsListener. A null reply, or a code
 * of zero or below, becomes an error dialog in onPostExecute.
 */
package app.api;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import common.AppPreferences;
import common.ContactsLoader;
import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class AddFriendsRequest extends WebApiTask {

	private List<Integer> friendIds;
	private String inviteCode;
	private AddFriendsListener listener;
	
	public AddFriendsRequest(Context context, int accountId, List<Integer> friendAccountIdList, String inviteCode, boolean isProgressNeeded) {
		
		super(context, isProgressNeeded);
		listener = (AddFriendsListener)context;
		this.friendIds = friendAccountIdList;
		this.inviteCode = inviteCode;
		
		try {
			JSONArray arr = new JSONArray();
			// Each id is unboxed, so a null element in the list throws NullPointerException.
			for(Integer friendId : friendAccountIdList) {
				arr.put(friendId.intValue());
			}
			
			requestBody.put("AccountId", accountId);
			requestBody.put("FriendAccountIdList", arr);
			
		} catch (JSONException e) {
			// impossible
		}
		
	}

	@Override
	protected Object performRequest(String... params) {
		Object response = super.performRequest(params);
		if(response != null) {
			// A reply that is not an integer string throws NumberFormatException here.
			int resultCode = Integer.parseInt((String)response);
			if (resultCode > 0) {
				Context c = this.taskContext;

				// Add to local DB
				int friendId = this.friendIds.get(0);
				// The invite code serves both as the open id and as the phone number used to look
				// up a contact name.
				final String openId = this.inviteCode;
				final String requestedAt = "";
				String countryAreaCode = AppPreferences.getCountryAreaCode(c);
				String phone = this.inviteCode;
				String contactName = new ContactsLoader(c, countryAreaCode).getContactName(phone);
				final boolean isPhoneVerified = false;
				final boolean isUnreadFriend = true;

				LocalDatabase.upsertFriend(c, friendId, openId, requestedAt,
						phone, contactName, isPhoneVerified, isUnreadFriend, false);
			}
		}
		return response;
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		if(response == null) {
			listener.showDialog(buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
		} else {
			// The reply is still the raw string, so it is parsed again, and above zero means
			// success just as in performRequest.
			int resultCode = Integer.parseInt((String)response);
			if(resultCode > 0) {
				this.listener.onFriendsAdded(this.friendIds);
			} else {
				listener.showDialog(buildResourceDialog(R.string.add_friend_failure_title, R.string.add_friend_failure_message));
			}
		}
	}

	@Override
	protected String getUrlPath() {
		return "Friends/AddFriends";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
}
