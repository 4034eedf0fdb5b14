/*
 * Sends a PUT asking for a password reset for an email at sign-in. It maps the reply onto the
 * PasswordResetListener that the context must implement.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class ResetPasswordAtLoginRequest extends ProgressWebApiTask {

	private final int successCode = 1;
	private final int failCode = 0;
	
	private String email;
	private PasswordResetListener listener;
	
	public ResetPasswordAtLoginRequest(Context context, String email) {
		super(context);
		
		try {
			requestBody.put("Email", email);
			// The email is kept only after put succeeds, so a JSON failure leaves it null for the
			// success callback.
			this.email = email;
		} catch(JSONException e) {
			e.printStackTrace();
		}
		
		listener = (PasswordResetListener)context;
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}
	
	@Override
	protected void onSuccess(String result) {
		
		// A reply of 1 passes the reset dialog and the email to showResetSuccess. 0 shows the
		// sign-in failure dialog, and any other code shows the connection-failure dialog.
		switch(Integer.parseInt(result)) {
		case successCode:
			listener.showResetSuccess(buildDialog(R.string.password_reset_title, R.string.password_reset_message), email);
			break;
		case failCode:
			listener.showDialog(buildDialog(R.string.sign_in_failure_title, R.string.sign_in_failure_message));
			break;
		default:
			listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
			break;
		}
	}

	@Override
	protected void onError() {
		listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
	}

	@Override
	protected String getUrlPath() {
		return "Account/ResetAccountPasswordAtLogin";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.PUT;
	}

}
