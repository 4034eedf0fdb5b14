/*
 * Removes the e-mail login from an account by sending Id, Email and Password in the body of an
 * HTTPS DELETE. The integer reply is reported through DeleteAccountEmailCallback.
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

public class DeleteAccountEmailTask extends ProgressWebApiTask {
	private DeleteAccountEmailCallback callback;

	/**
	 * The account password is sent in the Password field. The context must implement
	 * DeleteAccountEmailCallback.
	 */
	public DeleteAccountEmailTask(Context context, int accountId, String personalEmail, String token) {
		super(context);
		try {
			this.requestBody.put("Id", accountId);
			this.requestBody.put("Email", personalEmail);
			this.requestBody.put("Password", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.callback = (DeleteAccountEmailCallback) context;
	}

	@Override
	protected String performRequest(String... params) {
		// A new ConnectionInfo replaces the inherited one on every run, and the request goes
		// straight to WebApiCore rather than through the base class.
		this.connectionInfo = new ConnectionInfo(common.Host.at("https://203.0.113.10:250/AppWebApi/api"), 250, "TestSecureUser", "YOUR_PASSWORD");
		String result = WebApiCore.getJsonResult(this.connectionInfo,
				HttpProtocol.HTTPS, getHttpMethod(), getUrlPath(),
				null, this.requestBody, true, false, null);
		Log.i("AsyncDeleteAccountEmail", "result : " + result);
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onSuccess(String result2) {
		// The reply must parse as a bare integer: "1" calls onEmailAccountDeleted, "-1" shows the
		// not-supported dialog, and "0" or any other value shows the general error.
		int result = Integer.parseInt(result2);
		if (result > 0) {
			callback.onEmailAccountDeleted();
		} else if (result == -1) {
			callback.showError(buildDialog(R.string.error_notsupported_title, R.string.error_notsupported_register_account));
		} else {
			callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
		}
	}

	@Override
	protected void onError() {
		// Request failures show the same general dialog as a zero or unknown reply.
		callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
	}

	@Override
	protected String getUrlPath() {
		return "Account/DeleteAccountEmail";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.DELETE;
	}

}
