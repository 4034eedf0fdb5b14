/*
 * Posts a full phone number and country code to request a verification code. It maps the numeric
 * reply onto the PhoneCodeListener that the context must implement. The proceedOnSuccess flag
 * decides whether a reply of 1 counts as success or means the phone already exists.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class RequestPhoneCodeRequest extends ProgressWebApiTask {

	/**
	 * These constants are final ints with literal values, which lets the switch below use them as
	 * case labels.
	 */
	private final int successCode = 1;;
	private final int failCode = -1;
	private final int invalidCode = -2;
	
	private PhoneCodeListener listener;
	/**
	 * When false, a reply of 1 shows the phone-exists dialog instead of calling onSuccess.
	 */
	private boolean proceedOnSuccess;
	
	public RequestPhoneCodeRequest(Context context, String phoneNumber, String countryCode, boolean proceedOnSuccess) {
		super(context);
		
		try {
			requestBody.put("FullPhoneNumber", phoneNumber);
			requestBody.put("CountryCode", countryCode);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		
		this.proceedOnSuccess = proceedOnSuccess;
		
		listener = (PhoneCodeListener)context;
	}
	
	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}

	@Override
	protected void onSuccess(String result) {
		
		switch(Integer.parseInt(result)) {
		case successCode:
			if(proceedOnSuccess) {
				listener.onSuccess();
			} else {
				listener.showDialog(buildDialog(R.string.phone_exists_title, R.string.phone_exists_message));
			}
			break;
		case failCode:
			listener.showDialog(buildDialog(R.string.account_not_found_title, R.string.account_not_found_message));
			break;
		case invalidCode:
			listener.showDialog(buildDialog(R.string.invalid_input_title, R.string.invalid_input_message));
			break;
		// Any other code, such as 0, shows the connection-failure dialog, as transport errors do.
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
		return "Verification/RequestPhoneCode";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
	
}
