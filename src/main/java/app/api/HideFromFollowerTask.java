/*
 * Asks the server with a PUT to hide or unhide one account from followers, and reports the integer
 * reply through HideFromFollowerCallback.
 */
package app.api;

import android.content.Context;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class HideFromFollowerTask extends ProgressWebApiTask {
	private HideFromFollowerCallback callback;
	private int hiddenAccountId;
	private boolean hide;

	public HideFromFollowerTask(Context context, int hiddenAccountId, boolean hide) {
		super(context);
		callback = (HideFromFollowerCallback) context;
		this.hiddenAccountId = hiddenAccountId;
		this.hide = hide;
	}

	@Override
	protected void onSuccess(String result2) {
		int result = Integer.parseInt(result2);
		// Only a reply of 1 confirms the change; 0, -1 and any other value show the no-follower
		// warning.
		switch (result) {
		case 0:
		case -1:
		default:
			callback.showWarning(buildDialog(R.string.ALT_TITLE_NO_FOLLOWER_NOW, R.string.error_invisible_failed));
			break;
		case 1:
			callback.onVisibilityChanged(hide);
			break;
		}
	}

	@Override
	protected void onError() {
		callback.showError(buildDialog(R.string.error_general_title, R.string.connect_failed_message));
	}

	@Override
	protected String getUrlPath() {
		// trackerAccountId is always sent as 0, e.g. hiddenAccountId 42 with hide true gives
		// "Track/HiddenFromFollower?trackerAccountId=0&hiddenAccountId=42&toHide=true".
		return "Track/HiddenFromFollower" + "?trackerAccountId=" + 0 + "&hiddenAccountId=" + hiddenAccountId
				+ "&toHide=" + hide;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.PUT;
	}
}
