/*
 * Completion handler for the deferred app link fetch; it only logs a fixed message and ignores the
 * data, even when it is null.
 */
package app.drabevio;

import android.app.Application;
import android.util.Log;

import com.facebook.applinks.AppLinkData;

class DeferredLinkListener
		implements AppLinkData.CompletionHandler
{
	final Application	application;

	DeferredLinkListener(Application application)
	{
		this.application = application;
	}

	@Override
	public void onDeferredAppLinkDataFetched(AppLinkData appLinkData)
	{
		Log.i("Application", "true");
	}
}
