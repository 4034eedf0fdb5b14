/*
 * Deletes the account identified by a phone number and connection token through an HTTPS DELETE
 * with a JSON body, then reports the integer reply through DeleteAccountCallback.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.ConnectionInfo;
import garvelix.web_api.WebApiConstants.HttpMethod;
import garvelix.web_api.WebApiConstants.HttpProtocol;
import garvelix.web_api.WebApiCore;

public class DeleteAccountTask extends ProgressWebApiTask {
	private DeleteAccountCallback callback;

	public DeleteAccountTask(Context context, String ownerPhoneNumber, String token) {
		super(context);
		try {
			requestBody.put("PhoneNumber", ownerPhoneNumber);
			requestBody.put("NextConnectionToken", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback = (DeleteAccountCallback) context;
	}

	@Override
	protected String performRequest(String... params) {
		// The connection info is rebuilt on every run, overriding whatever the base class set up.
		this.connectionInfo = new ConnectionInfo(common.Host.at("https://203.0.113.10:250/AppWebApi/api"), 250, "TestSecureUser", "YOUR_PASSWORD");
		Log.i("AsyncDeleteAccount", "url : https://203.0.113.10:250/AppWebApi/api" + getUrlPath());
		String result = WebApiCore.getJsonResult(this.connectionInfo,
				HttpProtocol.HTTPS, getHttpMethod(), getUrlPath(),
				null, requestBody, true, false, null);
		Log.i("AsyncDeleteAccount", "result : " + result);
		return result;
	}

	@Override
	protected void onSuccess(String result2) {
		// The reply must parse as a bare integer: a positive value means deleted, -1 shows the
		// profile-not-found dialog, and 0 or any other value shows the forbidden-action dialog.
		int result = Integer.parseInt(result2);
		if (result > 0) {
			this.callback.onAccountDeleted();
		} else if (result == -1) {
			this.callback.showError(buildDialog(
					R.string.error_notfound_title, R.string.error_notfound_profile));
		} else {
			this.callback.showError(buildDialog(R.string.error_forbiddenaction_title, R.string.error_forbiddenaction_delete_account));
		}
	}

	@Override
	protected void onError() {
		// The general connection-error dialog here is separate from the forbidden-action one used
		// for non-positive replies.
		this.callback.showError(buildDialog(R.string.error_general_title,
				R.string.connect_failed_message));
	}

	@Override
	protected String getUrlPath() {
		return "Account/DeleteAccount";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.DELETE;
	}
}
