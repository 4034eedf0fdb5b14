/*
 * Splash activity that shows its layout for 1.5 s. When the timer finishes, it checks Google Play
 * services and opens BirdieViewApp for a stored account id above 0, or Welcome otherwise, with a
 * fade transition. It logs any inbound app link URL. A recoverable failure shows the services
 * error dialog, rechecked in onActivityResult; an unrecoverable one shows a dialog whose button
 * finishes the activity. onDestroy cancels the timer so it cannot launch a screen after the
 * activity is gone.
 */
package app.drabevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import app.register.Welcome;

import common.AppPreferences;
import common.view.BasicActivity;

public class SplashScreen
		extends BasicActivity
{
	private CountDownTimer	timer;

	@Override
	public void onBackPressed()
	{
		// Back is ignored on this screen
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		createTimer();

		timer.start();

		// Finds the app link target in the launching intent; it is only logged.
		Uri targetUrl =
				bolts.AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		if (targetUrl != null)
		{
			Log.i("BirdieViewApp", "App Link Target URL: " + targetUrl.toString());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The null check covers a second call after the timer was already released.
		if (timer != null)
			timer.cancel();

		timer = null;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	final void launchNextScreen()
	{
		int accoundId = AppPreferences.getAccountId(getApplicationContext());

		// A fresh empty intent is used, so nothing from the launching intent is carried over.
		Intent intent = new Intent();

		if (accoundId > 0)
			intent.setClass(this, BirdieViewApp.class);
		else
			intent.setClass(this, Welcome.class);

		startActivity(intent);

		finish();

		// Called after startActivity and finish to replace the default transition with fades.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void createTimer()
	{
		// The count time equals the interval (1500 ms each), so onFinish fires after 1.5 s with no
		// useful ticks in between.
		timer = new SplashCountDownTimer(this, 1500L, 1500L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// 9000 matches the request code passed to getErrorDialog in checkPlayServices.
			case 9000:
				if (GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
					launchNextScreen();
				else
					showUnsupportedDialog();
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Package-visible so SplashCountDownTimer can call it. It returns true only on SUCCESS; every
	 * failure shows a dialog and returns false.
	 */
	final boolean checkPlayServices()
	{
		boolean support;

		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
			{
				Dialog dialog = GooglePlayServicesUtil
						.getErrorDialog(resultCode, this,
								9000);
				dialog.setCancelable(false);
				dialog.show();
			}
			else
			{
				showUnsupportedDialog();
			}

			support = false;
		}
		else
		{
			Log.d("checkPlayServices", "Google Play services is available");
			support = true;
		}

		return support;
	}

	private void showUnsupportedDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.app_unsupported_device_message)
				.setPositiveButton(R.string.app_unsupported_device_button,
						new UnsupportedDeviceSplashListener(this))
				.setCancelable(false).show();
	}
}
