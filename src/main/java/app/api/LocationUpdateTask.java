/*
 * Posts one latitude/longitude pair for an account and friend, and reports success or a general
 * error through LocationUpdateCallback.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

/**
 * Update latest location async task.
 * 
 */
public class LocationUpdateTask extends WebApiTask {
	private LocationUpdateCallback callback;

	public LocationUpdateTask(Context context, int trackerAccountId, int friendAccountId, double latitude,
			double longitude, boolean hasProgress) {
		super(context, hasProgress);
		this.callback = (LocationUpdateCallback) context;

		try {
			this.requestBody.put("AccountId", trackerAccountId);
			this.requestBody.put("FriendAccountId", friendAccountId);
			this.requestBody.put("Latitude", latitude);
			this.requestBody.put("Longitude", longitude);
		} catch (JSONException e) {
		}
	}

	@Override
	protected Object performRequest(String... params) {
		Object result = super.performRequest(params);
		// The string reply is turned into an Integer in the background, and a null reply becomes
		// 0, so onPostExecute receives an Integer it can unbox.
		return result != null ? Integer.parseInt((String) result) : 0;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Any reply above 0 counts as success; 0 or below, including a missing reply, shows the
		// general error.
		if ((Integer) result > 0) {
			this.callback.onSuccess();
		} else {
			this.callback.showError(buildResourceDialog(R.string.error_general_title, R.string.connect_failed_message));
		}
	}

	@Override
	protected String getUrlPath() {
		return "Location";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
}
