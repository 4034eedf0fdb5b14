/*
 * Cancels a pending tracking request with a PUT that carries both ids in the query string. On a
 * non-zero reply, it deletes the local tracking request row and sends a cancel message to the
 * friend over XMPP. The fragment must implement CancelTrackingListener and have an activity
 * attached. performRequest turns the reply into an Integer, and onPostExecute relies on that when
 * it casts.
 */
package app.api;

import android.support.v4.app.Fragment;

import common.AppPreferences;
import common.LocalDatabase;
import common.XmppHandler;
import common.view.MessageHelper;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class CancelTrackingRequest extends WebApiTask {

	private CancelTrackingListener listener;
	private int senderAccountId;
	private int friendAccountId;
	
	public CancelTrackingRequest(Fragment f, int senderAccountId, int friendAccountId, boolean showProgress) {
		super(f.getActivity(), showProgress);
		
		this.senderAccountId = senderAccountId;
		this.friendAccountId = friendAccountId;
		
		listener = (CancelTrackingListener)f;
	}

	@Override
	protected Object performRequest(String... params) {
		Object response = super.performRequest(params);
		if(response == null) {
			return null;
		} else {
			int resultCode = Integer.parseInt((String)response);
			if(resultCode != 0) {
				LocalDatabase.deleteTrackingRequest(taskContext, this.friendAccountId, 1);
				sendWithRetry(this.friendAccountId, 5);
			}
			return resultCode;
		}
	}

	/**
	 * Sends the cancel if the XMPP session is logged in. Otherwise it sleeps 3 seconds and calls
	 * itself again. A call with 5 retries therefore makes up to 6 attempts and waits up to 15
	 * seconds before showing a no-connection message.
	 */
	public void sendWithRetry(int friendAccountId, int retries) {
		XmppHandler xmppHandler = XmppHandler.getInstance(taskContext);
		boolean isConnected = xmppHandler.isLoggedIn();

		String friendPhone = LocalDatabase.getFriendPhoneNumber(taskContext, friendAccountId);
		int loggedInId = AppPreferences.getAccountId(taskContext);

		if (isConnected) {
			// The recipient address is the friend's phone, an underscore and the account id, at a
			// fixed domain. Phone 123 and id 7 give 123_7@ followed by that domain.
			xmppHandler.sendTrackingCancel(String.format("%s@%s", friendPhone + "_" + friendAccountId, "Birdieview"), loggedInId, friendAccountId);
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
			listener.showCancelTrackingError(buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
		} else {
			int resultCode = (Integer)response;
			if(resultCode == 0) {
				listener.showCancelTrackingError(buildResourceDialog(R.string.connection_failure_title, R.string.connection_failure_message));
			} else {
				listener.onTrackingCancelled(this.friendAccountId);
			}
		}
	}

	@Override
	protected String getUrlPath() {
		return "Track/CancelTrackingRequest?senderAccountId=" + this.senderAccountId + "&friendAccountId=" + this.friendAccountId;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.PUT;
	}
}
