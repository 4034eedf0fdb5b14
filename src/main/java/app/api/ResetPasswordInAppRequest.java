/*
 * Sends a PUT with the account id and email to reset the password from inside the app. It reports
 * to the ResetPasswordInAppListener that the context must implement.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class ResetPasswordInAppRequest extends ProgressWebApiTask {

	private ResetPasswordInAppListener listener;
	
	public ResetPasswordInAppRequest(Context context, int accountId, String email) {
		super(context);
		
		try {
			requestBody.put("Id", accountId);
			requestBody.put("Email", email);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		
		listener = (ResetPasswordInAppListener)context;
	}
	
	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}

	@Override
	protected void onSuccess(String result) {
		
		int resultCode = Integer.parseInt(result);
		// Any code of 1 or more is success, and -1 means not logged in. 0, -2 and other negative
		// codes show the connection-failure dialog.
		if(resultCode >= 1) {
			listener.onSuccess();
		} else {
			if(resultCode == -1) {
				listener.showDialog(buildDialog(R.string.not_logged_in_title, R.string.not_logged_in_message));
			} else {
				listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
			}
		}
	}

	@Override
	protected void onError() {
		// Errors before a reply arrives share the connection-failure dialog.
		listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
	}

	@Override
	protected String getUrlPath() {
		return "Account/ResetAccountPasswordInApp";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.PUT;
	}
	
}
