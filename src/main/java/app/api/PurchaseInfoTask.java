/*
 * POSTs an account's product key, package name and purchase token. It reads the account type,
 * expiry date and remaining valid days from the reply and passes them to PurchaseInfoCallback.
 */
package app.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class PurchaseInfoTask extends ProgressWebApiTask {
	private PurchaseInfoCallback callback;

	/**
	 * The context must implement PurchaseInfoCallback, because the constructor casts it.
	 */
	public PurchaseInfoTask(Context context, int accountId, String productIdKey, String packageName, String token) {
		super(context);
		try {
			requestBody.put("AccountId", accountId);
			requestBody.put("ProductIdKey", productIdKey);
			requestBody.put("PackageName", packageName);
			requestBody.put("Token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback = (PurchaseInfoCallback) context;
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}

	@Override
	protected void onSuccess(String result2) {
		try {
			// The reply is a JSON array and only its first element is read; an empty array or a
			// missing field throws JSONException and shows the general error.
			JSONArray jsonArrayResult = new JSONArray(result2);
			String accountType = jsonArrayResult.getJSONObject(0).getString("AccountType");
			String expiredDate = jsonArrayResult.getJSONObject(0).getString("ExpiredDate");
			int remindValidDays = jsonArrayResult.getJSONObject(0).getInt("RemindValidDays");
			
			callback.onPurchaseInfoLoaded(accountType, expiredDate, remindValidDays);
			
		} catch (JSONException e) {
			e.printStackTrace();
			callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
		}
	}

	@Override
	protected void onError() {
		// Request failures and unreadable replies end in the same general error dialog.
		this.callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
	}

	@Override
	protected String getUrlPath() {
		return "Iap/GooglePlayPurchaseInfo";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
}
