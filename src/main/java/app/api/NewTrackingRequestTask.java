/*
 * Sends one tracking request from an account to a list of friend accounts. After a non-zero reply,
 * performRequest stores each friend as a local request with flag 1 and the current time. It then
 * sends each friend an XMPP tracking notice, one after another, so a notice that waits for login
 * delays the rest. onPostExecute reports success with the same id list, or a failure dialog when
 * the call returned nothing or 0. The context must implement NewTrackingRequestListener.
 */
package app.api;

import android.content.Context;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import common.view.MessageHelper;
import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class NewTrackingRequestTask extends WebApiTask {

    private int accountId;
    private LinkedList<Integer> friendAccountIds;
    private NewTrackingRequestListener listener;

    public NewTrackingRequestTask(Context context, int accountId,
                                  LinkedList<Integer> friendAccountIds, boolean isModal) {
        super(context, isModal);

        this.accountId = accountId;
        this.friendAccountIds = friendAccountIds;
        listener = (NewTrackingRequestListener)context;

        // Ids are copied as ints into a JSON array, and an empty list sends an empty
        // FriendAccountIdList.
        try {
            JSONArray array = new JSONArray();
            for (Integer id : friendAccountIds) {
                array.put(id.intValue());
            }

            requestBody.put("AccountId", this.accountId);
            requestBody.put("FriendAccountIdList", array);
        } catch (JSONException ex) {
        }
    }

    // Waits for the XMPP login, trying again up to retryCount more times
    private void notifyTrackingWithRetry(int friendAccountId, int retryCount) {
        XmppHandler xmpp = XmppHandler.getInstance(taskContext);
        boolean isLoggedIn = xmpp.isLoggedIn();

        String friendUserName = LocalDatabase.getFriendPhoneNumber(taskContext, friendAccountId);
        int ownerAccountId = AppPreferences.getAccountId(taskContext);

        if (isLoggedIn) {
            // The receiver joins the friend's stored phone number and account id with an
            // underscore before the fixed domain. For example, number 555 and id 42 give 555_42.
            String receiver = String.format("%s@%s", friendUserName+"_"+friendAccountId, "Birdieview");
            xmpp.sendTrackingRequest(receiver, ownerAccountId, friendAccountId,
                DateTimeUtils.currentIsoTimestamp());
        } else if (retryCount > 0) {
            try {
                Thread.sleep(3000);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            notifyTrackingWithRetry(friendAccountId, retryCount-1);
        } else {
            MessageHelper.showMessage(taskContext, taskContext.getString(R.string.notification_failed));
        }
    }

    @Override
    protected Object performRequest(String... arguments) {
        Object result = super.performRequest(arguments);

        Integer status = null;
        if (result != null) {
            // The body must be a plain integer, or Integer.parseInt throws NumberFormatException.
            status = Integer.parseInt((String)result);
            // A reply of 0 skips the local writes and notices, and onPostExecute shows it as a
            // failure.
            if (status != 0) {
                String utcTimestamp = DateTimeUtils.currentIsoTimestamp();
                for (int friendAccountId : friendAccountIds) {
                    LocalDatabase.upsertTrackingRequestWithTime(taskContext, friendAccountId, 1, utcTimestamp);
                    notifyTrackingWithRetry(friendAccountId, 5);
                }
            }
        }

        return status;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (result == null) {
            listener.showTrackingRequestDialog(buildResourceDialog(R.string.warning_title, R.string.operation_failed));
        } else {
            int returnValue = (Integer)result;
            if (returnValue == 0) {
                listener.showTrackingRequestDialog(buildResourceDialog(R.string.warning_title, R.string.operation_failed));
            } else {
                listener.onTrackingRequestSent(friendAccountIds);
            }
        }
    }

    @Override
    protected String getUrlPath() {
        return "Track/NewTrackingRequest";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
