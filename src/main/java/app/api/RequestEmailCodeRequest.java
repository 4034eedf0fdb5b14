/*
 * Asks the server, via POST, to send a verification code to an email address. It maps the numeric
 * reply onto the EmailCodeListener that the context must implement.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class RequestEmailCodeRequest extends ProgressWebApiTask {

	private EmailCodeListener listener;

	public RequestEmailCodeRequest(Context context, String email, boolean isProgressNeeded) {
		super(context);

		try {
			requestBody.put("Email", email);
		} catch(JSONException e) {
			e.printStackTrace();
		}

		listener = (EmailCodeListener)context;
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}

	@Override
	protected void onSuccess(String result) {

		// A non-numeric reply throws NumberFormatException here.
		int resultCode = Integer.parseInt(result);
		// 1 means success, -1 an unknown account and -2 invalid input. Any other code, such as 0,
		// gets the connection-failure dialog.
		if(resultCode == 1) {
			listener.onSuccess();
		} else if(resultCode == -1) {
			listener.showDialog(buildDialog(R.string.account_not_found_title, R.string.account_not_found_message));
		} else if(resultCode == -2) {
			listener.showDialog(buildDialog(R.string.invalid_input_title, R.string.invalid_input_message));
		} else {
			listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
		}

	}

	@Override
	protected void onError() {

		// Transport errors reuse the same connection-failure dialog as unknown codes.
		listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
	}

	@Override
	protected String getUrlPath() {

		return "Verification/RequestEmailCode";
	}

	@Override
	protected HttpMethod getHttpMethod() {

		return HttpMethod.POST;
	}

}
