/*
 * Stops tracking a friend with a DELETE that carries both ids in the query string. On a non-zero
 * reply, it marks the local tracking row inactive, stamped with the current time, and sends a stop
 * message to the friend over XMPP. The constructor casts the context, so it must implement
 * DeleteTrackingListener. performRequest returns an Integer result code and onPostExecute casts it
 * back, so the two must change together.
 */
package app.api;

import android.content.Context;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import common.view.MessageHelper;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class DeleteFriendsToTrackRequest extends WebApiTask {

	private DeleteTrackingListener listener;
	private int senderAccountId;
	private int friendAccountId;
	
	public DeleteFriendsToTrackRequest(Context context, int senderAccountId, int friendAccountId, boolean showProgress) {
		super(context, showProgress);
		
		this.senderAccountId = senderAccountId;
		this.friendAccountId = friendAccountId;
		
		listener = (DeleteTrackingListener)context;
	}

	@Override
	protected Object performRequest(String... params) {
		Object response = super.performRequest(params);
		if(response == null) {
			return null;
		} else {
			int resultCode = Integer.parseInt((String)response);
			if(resultCode != 0) {
				String utcNow = DateTimeUtils.currentIsoTimestamp();
				LocalDatabase.updateTrackingActive(taskContext, friendAccountId, 0, utcNow);
				sendWithRetry(friendAccountId, 5);
			}
			return resultCode;
		}
	}

	/**
	 * Retries only while the XMPP session is down. Each retry sleeps 3 seconds, so 5 retries mean
	 * up to 6 attempts over about 15 seconds, after which a no-connection message is shown.
	 */
	public void sendWithRetry(int friendAccountId, int retries) {
		XmppHandler xmppHandler = XmppHandler.getInstance(taskContext);
		boolean isConnected = xmppHandler.isLoggedIn();

		String friendPhone = LocalDatabase.getFriendPhoneNumber(taskContext, friendAccountId);
		int loggedInId = AppPreferences.getAccountId(taskContext);

		if (isConnected) {
			// The address takes the form of phone, underscore and account id at a fixed domain,
			// the same form the cancel request uses.
			xmppHandler.sendTrackingStop(String.format("%s@%s", friendPhone + "_" + friendAccountId, "Birdieview"), loggedInId, friendAccountId);
		} else if (retries > 0) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendWithRetry(friendAccountId, retries - 1);
		} else {
			MessageHelper.showMessage(taskContext, taskContext.getString(R.string.message_no_connection));
		}
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		if(response == null) {
			listener.showDialog(buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
		} else {
			int resultCode = (Integer)response;
			// A zero code gets the same connection-failure dialog as no reply at all.
			if(resultCode == 0) {
				listener.showDialog(buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
			} else {
				listener.onTrackingDeleted(this.friendAccountId);
			}
		}
	}

	@Override
	protected String getUrlPath() {
		return "Track/DeleteFriendsToTrack?accountId=" + this.senderAccountId + "&friendAccountId=" + this.friendAccountId;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.DELETE;
	}
}
