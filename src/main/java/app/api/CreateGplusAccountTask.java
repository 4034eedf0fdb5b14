/*
 * Builds the same registration body as CreateAccountTask, with credentials, phone data, a nickname
 * and a UserInfo device block, but POSTs it to Account/CreateGplusAccount. The reply's Result code
 * selects between onAccountCreated and one of three error dialogs.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class CreateGplusAccountTask extends ProgressWebApiTask {
	private CreateGplusAccountCallback callback;
	private String nickName;

	/**
	 * The context must implement CreateGplusAccountCallback and hostContext must be an Activity,
	 * because both are cast without checks.
	 */
	public CreateGplusAccountTask(Context context, String phoneNumber, String countryCode, String emailAddress, String password) {
		super(context);
		try {
			// nickName is derived from the phone number here and is what onAccountCreated receives
			// as the account name.
			nickName = getAccountName(phoneNumber);
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) hostContext).getWindowManager().getDefaultDisplay().getMetrics (metrics);
			int screenHeight = metrics.heightPixels;
			int screenWidth = metrics.widthPixels;
			
			this.requestBody.put("Email", emailAddress);
			this.requestBody.put("Password", password);
			this.requestBody.put("PhoneNumber", phoneNumber);
			this.requestBody.put("CountryCode", countryCode);
			this.requestBody.put("NickName", nickName);
			
            JSONObject requestSubBody = new JSONObject();
            requestSubBody.put("DevicePlatform", "Android");
            requestSubBody.put("DeviceVersion", android.os.Build.VERSION.RELEASE);
            requestSubBody.put("DeviceScreenWidth", screenWidth);
            requestSubBody.put("DeviceScreenHeight", screenHeight);
            this.requestBody.put("UserInfo", requestSubBody);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback = (CreateGplusAccountCallback) context;
	}

	@Override
	protected String performRequest(String... params) {
		return super.performRequest(params);
	}

	@Override
	protected void onSuccess(String result2) {
		try {
			// All six fields are read before Result, so if any is absent the JSONException path
			// shows the general error instead of the code-specific one.
			JSONObject jsonResult = new JSONObject(result2);
			int accountId = jsonResult.getInt("AccountId");
			String loginTime = jsonResult.getString("LoginTime");
			String accountType = jsonResult.getString("AccountType");
			String accountExpiredTime = jsonResult.getString("ExpiredAt");
			String token = jsonResult.getString("NextConnectionToken");
			String accountName = nickName;
			int resultCode = jsonResult.getInt("Result");
			// A positive Result means success; -2 maps to the duplicate-account dialog, -1 to
			// not-supported, and everything else to the general error.
			if (resultCode > 0) {
				this.callback.onAccountCreated(accountId, loginTime, accountType, accountExpiredTime, token, accountName);
			} else {
				switch(resultCode) {
				case -2:
					this.callback.showError(buildDialog(R.string.error_incompatibility_title, R.string.error_incompatibility_duplicate_account));
					break;
				case -1:
					this.callback.showError(buildDialog(R.string.error_notsupported_title, R.string.error_notsupported_register_account));
					break;
				case 0:
				default:
					this.callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
		}
	}

	@Override
	protected void onError() {
		// Request failures use the same general dialog as an unrecognised Result.
		this.callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
	}

	@Override
	protected String getUrlPath() {
		return "Account/CreateGplusAccount";
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.POST;
	}
}
