/*
 * Posts the account id, platform, push token and system language to the push notification
 * endpoint. The reply and any error are ignored, and the progress dialog is dismissed right after
 * the parent prepares it.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class RegisterPushTokenRequest extends ProgressWebApiTask {

	private int accountId;
	private String pushToken, platform, systemLanguage;
	
	public RegisterPushTokenRequest(Context context, int accountId, String platform, String pushToken, String systemLanguage) {
		super(context);
		
		this.accountId = accountId;
		this.platform = platform;
		this.pushToken = pushToken;
		this.systemLanguage = systemLanguage;
		
		try {
			requestBody.put("AccountId", this.accountId);
			requestBody.put("Platform", this.platform);
			requestBody.put("PushNotificationToken", this.pushToken);
			requestBody.put("SystemLanguage", this.systemLanguage);
		} catch(JSONException e) {
			// A JSON failure is only printed, which leaves the body with just the fields put
			// before it.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Dismissed after super.onPreExecute, so the registration runs without a visible progress
		// dialog.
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
		return "PushNotification";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
	
}
