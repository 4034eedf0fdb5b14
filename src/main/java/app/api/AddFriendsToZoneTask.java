/*
 * Posts a zone id and a list of friend account ids to the server, then stores each accepted friend
 * in the zone locally and sends that friend an XMPP notice with the zone's position and radius.
 * The reply is parsed as a JSON array of per-friend results. A positive Result counts as accepted,
 * and anything else puts the id into failedFriendIds. onPostExecute then reads that shared list to
 * choose among the three listener callbacks, so it depends on performRequest having filled it
 * first.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import common.view.MessageHelper;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class AddFriendsToZoneTask extends WebApiTask {
    private AddFriendsToZoneListener listener;
    private int zoneId;
    private float latitude;
    private float longitude;
    private int radius;
    /**
     * Filled by performRequest and read by onPostExecute. It stays empty when every friend is
     * accepted or when the reply is null.
     */
    ArrayList<Integer> failedFriendIds;

    public AddFriendsToZoneTask(Context context
                                , int zoneId
                                , float latitude
                                , float longitude
                                , int radius
                                , LinkedList<Integer> friendIds
                                , boolean isDialogRequired) {
		super(context, isDialogRequired);

        // The context must implement AddFriendsToZoneListener, or the cast throws ClassCastException.
        listener = (AddFriendsToZoneListener)context;
        this.zoneId = zoneId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        failedFriendIds = new ArrayList<>();

        try {
            JSONArray ja = new JSONArray();
            for (Integer i : friendIds) {
                ja.put((int) i);
            }
            requestBody.put("ZoneId", this.zoneId);
            requestBody.put("FriendAccountIdList", ja);
        } catch (JSONException e) {
        }
	}

    /**
     * a convenient function to send XMPP message with retries
     * @param friendAccountId
     * @param sendTimeZoneIso
     * @param latitude
     * @param longitude
     * @param radius
     * @param zoneId
     * @param retryCount
     */
    private void sendWithRetry(int friendAccountId
            , String sendTimeZoneIso
            , float latitude
            , float longitude
            , int radius
            , int zoneId
            , int retryCount
    ) {
        // The singleton and its login state are fetched again on each attempt, so a client that
        // logs in during a wait is used on the next try.
        XmppHandler xmppHandler = XmppHandler.getInstance(taskContext);
        boolean isXmppLoggedIn = xmppHandler.isLoggedIn();

        String phoneNumber = LocalDatabase.getFriendPhoneNumber(taskContext, friendAccountId);
        int senderAccountId = AppPreferences.getAccountId(taskContext);
        if (isXmppLoggedIn) {
            // The recipient address is the phone number, an underscore and the account id, then @
            // and a fixed domain. For example, phone 123 and id 42 give 123_42@ followed by the
            // domain. A null phone number becomes the text null.
            xmppHandler.sendAddToZone(String.format("%s@%s"
                            , phoneNumber + "_" + friendAccountId
                            , "Birdieview"
                    )
                    , senderAccountId
                    , friendAccountId
                    , sendTimeZoneIso
                    , latitude
                    , longitude
                    , radius
                    , zoneId
            );
        } else if (retryCount > 0) {
            // sleep for 3 second then try again
            try {
                // With the retryCount of 5 passed below and the client never logged in, this waits
                // 3 seconds up to five times, about 15 seconds, before giving up. The wait blocks
                // the calling thread.
                Thread.sleep(1000 * 3);
            } catch (
                    InterruptedException e
                    ) {

                e.printStackTrace();
            }
            sendWithRetry(friendAccountId
                            , sendTimeZoneIso
                            , latitude
                            , longitude
                            , radius
                            , zoneId
                            , retryCount - 1
            );
        } else {
            // Reached only when retries run out. The friend has already been stored locally as in
            // the zone; only the notice is not sent.
            MessageHelper.showMessage(taskContext
                    , taskContext.getString(R.string.error_xmpp_client_not_connected)
            );
        }
    }
	
	@Override
	protected Object performRequest(String... params) {
		Object result = super.performRequest(params);


		ArrayList<HashMap<String, Integer>> friendResultList = null;

		// A null result skips all parsing and reaches onPostExecute as null, which shows the
		// general error dialog.
		if (result == null) {
			
		} else {
            friendResultList = new ArrayList<>();
			try {
                // Expects an array like
                // [{"FriendAccountId":7,"Result":1},{"FriendAccountId":9,"Result":0}]. A parse
                // error stops the loop but keeps the entries already read, and those are still
                // processed below.
                JSONArray ja = new JSONArray(result.toString());
                int size = ja.length();
				JSONObject jo;
				for (int i = 0; i < size; ++i) {
					jo = ja.getJSONObject(i);
                    HashMap<String, Integer> hashMap = new HashMap<>();
					hashMap.put("FriendAccountId", jo.getInt("FriendAccountId"));
					hashMap.put("Result", jo.getInt("Result"));
                    friendResultList.add(hashMap);
				}
			} catch (JSONException e) {
                Log.e("ZoneSync", "JSONException");
            }

			int countResult;
			int friendAccountId;
			for (HashMap<String, Integer> hashMap : friendResultList) {
				countResult = hashMap.get("Result");
				friendAccountId = hashMap.get("FriendAccountId");
                // With the example reply, friend 7 is stored and notified, while friend 9 goes to
                // failedFriendIds.
                if (countResult > 0) {
					LocalDatabase.upsertFriendInZone(taskContext, zoneId, friendAccountId, "");
		            
                    sendWithRetry(friendAccountId
                            , DateTimeUtils.currentIsoTimestamp()
                            , latitude
                            , longitude
                            , radius
                            , zoneId
                            , 5
                    );
				} else {
                    failedFriendIds.add(friendAccountId);
				}
            }
		}
		// Returns the parsed list, possibly empty, instead of the raw reply, so any non-null value
		// means the request itself got an answer.
		return friendResultList;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		// A null result takes precedence. Otherwise an empty failed list means full success, and
		// any rejection reports only the failed ids.
		if (result == null) {
            listener.showError(buildResourceDialog(R.string.title_general_error
                    , R.string.hint_retry_later));
        } else if (failedFriendIds.isEmpty()) {
            listener.onSuccess();
        } else {
            listener.showFailedFriends(failedFriendIds);
        }
    }

    @Override
    protected String getUrlPath() {
        return ("Zone/AddFriendsToZone");
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return (HttpMethod.POST);
    }
}
