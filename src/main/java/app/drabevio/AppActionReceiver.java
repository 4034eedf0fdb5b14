/*
 * Routes the app's own broadcasts to the main activity: it updates the chat badge on tab 3 and the
 * tracking badge on tab 1, reports connection state, plays the chat sound, and opens or closes
 * usage sessions when the app moves to the foreground or background. It also receives the usage
 * report results. When the server reports a login-date mismatch, lastLoginDateNotMatch sets a
 * shared connected flag and broadcasts back to this app. onReceive then clears that flag and shows
 * the error dialog once.
 */
package app.drabevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.api.UsageInfoListener;
import app.api.UsageInfoTask;

import common.AppPreferences;
import common.BirdieViewApplication;
import common.DateTimeUtils;
import common.LocalDatabase;

class AppActionReceiver
		extends BroadcastReceiver
		implements UsageInfoListener
{
	final BirdieViewApp	app;

	AppActionReceiver(BirdieViewApp app)
	{
		this.app = app;
	}

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		String action = intent.getAction();
		if (action != null)
		{
			if (intent.getAction().equals(
					"garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER"))
			{
				int badge = intent.getIntExtra("badge", 0);

				app.setTabBadge(badge, 3, R.drawable.tab_chat_rc);
			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.TRACKING_REQUEST_RECEIVED")
					|| intent.getAction().equals(
							"garvelix.drabevio.TRACKING_CANCEL_RECEIVED"))
			{
				int badge = intent.getIntExtra("badge", 0);

				app.setTabBadge(badge, 1, R.drawable.tab_tracking_rc);
			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.IS_CONNECTING"))
			{
				app.updateForConnecting();
			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.CONNECTED_AND_AUTHENTICATED"))
			{
				app.updateForConnected();
			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.DISCONNECTED"))
			{
				app.updateForDisconnected();
			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.CHAT_MESSAGE_RECEIVED"))
			{
				// A message with a delayTimestamp schedules one sound 900 ms later, and only when
				// the activity is inactive. Setting active to true stops later delayed messages in
				// the same burst from scheduling more sounds.
				if (intent.getStringExtra("delayTimestamp") != null)
				{
					if (app.active == false)
					{
						DelayedChatRefresh delayedChatRefresh =
								new DelayedChatRefresh(this);
						// new Handler() binds to the looper of the thread running onReceive, so
						// the sound plays on that thread.
						new Handler().postDelayed(delayedChatRefresh, 900);

						app.active = true;
					}
				}
				else
					app.playSound();

			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.GO_BACKGROUND"))
			{
				// Going to the background makes the next delayed chat message able to schedule a
				// sound again. It also closes the open usage session at the current time.
				app.active = false;
				LocalDatabase.closeUsage(app, DateTimeUtils.currentIsoTimestamp());
			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.GO_FOREGROUND"))
			{
				// Opens a usage session and reports the closed ones; the reply checks the licence.
				LocalDatabase.insertUsage(app, DateTimeUtils.currentIsoTimestamp());
				new UsageInfoTask(app, this, AppPreferences.getAccountId(app),
						LocalDatabase.getUsageSessions(app)).start();
			}
			else if (intent.getAction().equals(
					"garvelix.drabevio.LAST_LOGIN_DATE_NOT_MATCH"))
			{
				// The flag is set only by lastLoginDateNotMatch. Clearing it before showing the
				// dialog stops a second broadcast from showing the dialog again.
				if(BirdieViewApplication.isConnected())
				{
					BirdieViewApplication.clearConnected();
					
					app.showErrorDialog();
				}
			}
		}

		return;
	}

	@Override
	public void successUsageInfo()
	{
	}

	@Override
	public void premiumExpired()
	{
		// When premium has expired, the stored account type is downgraded to "free".
		AppPreferences.setAccountType(app, "free");
	}

	@Override
	public void failedUsageInfo()
	{
	}

	@Override
	public void lastLoginDateNotMatch()
	{
		// The flag makes the error dialog show here or in onResume; OK on it logs out.
		BirdieViewApplication.setConnected();
		// setPackage limits delivery to this app, so this receiver gets the broadcast.
		app.sendBroadcast(new Intent("garvelix.drabevio.LAST_LOGIN_DATE_NOT_MATCH")
				.setPackage(app.getPackageName()));
	}
}
