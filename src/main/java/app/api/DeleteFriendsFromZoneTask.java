/*
 * Sends a DELETE request that removes a list of friends from a zone. On a positive numeric reply,
 * it deletes each friend-zone link locally and notifies each friend over XMPP, retrying while the
 * client is not logged in. Unlike the other zone tasks, performRequest builds its own
 * ConnectionInfo and calls WebApiCore directly over HTTPS instead of going through
 * super.performRequest. onPostExecute maps null or a non-positive count to the delete error dialog
 * and a positive count to onFriendsDeleted.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import common.view.MessageHelper;
import garvelix.web_api.ConnectionInfo;
import garvelix.web_api.WebApiConstants;
import garvelix.web_api.WebApiConstants.HttpMethod;
import garvelix.web_api.WebApiCore;

public class DeleteFriendsFromZoneTask extends WebApiTask {
    /**
     * The context must implement DeleteFriendsListener, or the constructor's cast throws
     * ClassCastException.
     */
    private DeleteFriendsListener listener;
    private int zoneId;
    private LinkedList<Integer> friendAccountIds;

    public DeleteFriendsFromZoneTask(Context context
                                    , int zoneId
                                    , LinkedList<Integer> friendAccountIds
                                    , boolean isDialogRequired) {
		super(context, isDialogRequired);

        listener = (DeleteFriendsListener)context;
        this.zoneId = zoneId;
        // The same list reference is iterated in performRequest, so the local deletions and
        // notices cover the ids that were sent.
        this.friendAccountIds = friendAccountIds;

        try {
            JSONArray ja = new JSONArray();
            for(Integer i : friendAccountIds) {
                ja.put((int)i);
            }
            requestBody.put("ZoneId", this.zoneId);
            requestBody.put("FriendAccountIdList", ja);
        } catch (JSONException e) {
        }
    }

    /**
     * a convenient function to send XMPP message with retries
     * @param friendAccountId
     * @param zoneId
     * @param retryCount
     */
    private void sendWithRetry(int friendAccountId
            , int zoneId
            , int retryCount
    ) {
        // Login state is read again on every attempt, so a client that connects during a wait is
        // used on the next try.
        XmppHandler xmppHandler = XmppHandler.getInstance(taskContext);
        boolean isXmppLoggedIn = xmppHandler.isLoggedIn();

        String phoneNumber = LocalDatabase.getFriendPhoneNumber(taskContext, friendAccountId);
        int senderAccountId = AppPreferences.getAccountId(taskContext);
        if (isXmppLoggedIn) {
            // The timestamp is taken at send time, so a retried send carries a later time than the
            // first attempt would have.
            xmppHandler.sendRemoveFromZone(String.format("%s@%s"
                            , phoneNumber + "_" + friendAccountId
                            , "Birdieview"
                    )
                    , senderAccountId
                    , friendAccountId
                    , zoneId
                    , DateTimeUtils.currentIsoTimestamp()
            );
        } else if (retryCount > 0) {
            // sleep for 3 second then try again
            try {
                // With retryCount 5, this allows up to five 3-second waits, about 15 seconds per
                // friend, before showing the not-connected message.
                Thread.sleep(1000 * 3);
            } catch (
                    InterruptedException e
                    ) {

                e.printStackTrace();
            }
            sendWithRetry(friendAccountId
                            , zoneId
                            , retryCount - 1
            );
        } else {
            MessageHelper.showMessage(taskContext
                    , taskContext.getString(R.string.error_xmpp_client_not_connected)
            );
        }
    }

    @Override
    protected Object performRequest(String... params) {
        // Replaced on every call, so these connection details override whatever the base class set
        // up.
        connectionInfo = new ConnectionInfo(common.Host.at("https://203.0.113.10:250/AppWebApi/api"), 250, "USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
        String jsonParams = null;
        Log.i("AsyncZoneDeleteFriendsFromZone", "url : " + "https://203.0.113.10:250/AppWebApi/api" + this.getUrlPath());

        String result = WebApiCore.getJsonResult(this.connectionInfo, WebApiConstants.HttpProtocol.HTTPS, this.getHttpMethod(), this.getUrlPath(), jsonParams, this.requestBody, true, false, null);
        Log.i("AsyncZoneDeleteFriendsFromZone", "result : " + result);
        Integer countResult = null;
        if (result == null) {
        } else {
            countResult = Integer.parseInt((String) result);
            if (countResult > 0) {
                // Runs per friend in list order, and each friend's XMPP waits delay the next. For
                // example, three friends with the client offline wait about 45 seconds in total.
                for (Integer friendAccountId : friendAccountIds) {
                    LocalDatabase.deleteFriendInZone(taskContext, zoneId, friendAccountId);

                    sendWithRetry(friendAccountId, zoneId, 5);
                }
            }
        }

        return countResult;
    }

    @Override
    protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result == null) {
            listener.showDeleteFriendsError(buildResourceDialog(R.string.title_general_error
                    , R.string.hint_retry_later));
        } else {
            int countResult = (int)result;
            if (countResult > 0) {
                listener.onFriendsDeleted();
            } else {
                listener.showDeleteFriendsError(buildResourceDialog(R.string.title_general_error
                        , R.string.hint_retry_later));
            }
        }
    }

    @Override
    protected String getUrlPath() {
		return ("Zone/DeleteFriendsFromZone");
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return (HttpMethod.DELETE);
    }
}
