/*
 * Reports an account's unread count to the server with a PUT that carries every value in the query
 * string and fills no request body. Replies and errors are ignored.
 */
package app.api;

import android.content.Context;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateUnreadCountRequest extends ProgressWebApiTask {

	private int accountId;
	private int unreadCount;
	private String platform = "android";
	
	public UpdateUnreadCountRequest(Context context, int accountId, int unreadCount) {
		super(context);
		
		this.accountId = accountId;
		this.unreadCount = unreadCount;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.dismiss();
	}

	@Override
	protected void onSuccess(String result) {
	}

	@Override
	protected void onError() {
	}

	@Override
	protected String getUrlPath() {
		// For account 42 with 3 unread, this gives
		// PushNotification/UpdateUnreadCount?platform=android&accountId=42&unreadCount=3.
		return "PushNotification/UpdateUnreadCount?platform="+this.platform+"&accountId="+this.accountId+"&unreadCount="+this.unreadCount;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.PUT;
	}

}
