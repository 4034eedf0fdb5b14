/*
 * Posts a suggestion text with the sender's account id. It tells the SuggestionListener that the
 * context must implement whether the suggestion went through.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class SuggestionRequest extends ProgressWebApiTask {

	private SuggestionListener listener;
	
	public SuggestionRequest(Context context, int loggedInId, String content) {
		super(context);
		
		try {
			// A JSON failure is only printed, and the constructor carries on with whatever fields
			// were put.
			requestBody.put("UserAccountId", loggedInId);
			requestBody.put("Content", content);
		} catch(JSONException e) {
			e.printStackTrace();
		}
		
		listener = (SuggestionListener)context;
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}

	@Override
	protected void onSuccess(String result) {

		int resultCode = Integer.parseInt(result);
		// Any positive code counts as success. Zero or a negative code shows the
		// connection-failure dialog, as a transport error does.
		if(resultCode > 0) {
			listener.onSuccess();
		} else {
			listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
		}
	}

	@Override
	protected void onError() {
		listener.showDialog(buildDialog(R.string.connection_failure_title, R.string.connection_failure_message));
	}

	@Override
	protected String getUrlPath() {
		return "Suggestion";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
		
}
