/*
 * Entry activity that checks Google Play services before routing on. A stored account id above 0
 * opens BirdieViewApp; otherwise Welcome opens. A recoverable failure shows the services error
 * dialog with request code 9000, and onActivityResult checks availability again when it returns.
 * An unrecoverable failure shows the unsupported-device dialog, whose button finishes this
 * activity.
 */
package app.drabevio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import app.register.Welcome;

import common.AppPreferences;

public class GCMLauncher
	extends ActionBarActivity
{
	@Override
	public void onBackPressed()
	{	
		// Back is ignored on this screen
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (checkPlayServices())
			launchNextScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		switch (requestCode)
		{
			// Availability is checked again here instead of relying on resultCode, so launch
			// happens only if the fix worked.
			case 9000:
				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
					launchNextScreen();
				else
					showUnsupportedDialog();
				break;
				
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	private void launchNextScreen()
	{
		int accoundId = AppPreferences.getAccountId(getApplicationContext());

		// The incoming intent is reused, so its extras and data are passed on to the next screen.
		Intent intent = getIntent();

		if (accoundId > 0)
			intent.setClass(this, BirdieViewApp.class);
		else
			intent.setClass(this, Welcome.class);

		startActivity(intent);

		// Finishing removes this screen, so Back from the next screen does not return here.
		finish();
	}

	private boolean checkPlayServices()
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
				// The dialog cannot be cancelled, so the user must act on it; its outcome comes
				// back as request 9000.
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
						new UnsupportedDeviceLauncherListener(this))
				.setCancelable(false).show();
	}
	
}
