/*
 * Button handler for the splash unsupported-device dialog; it logs and finishes the splash screen
 * without routing onward.
 */
package app.drabevio;

import android.content.DialogInterface;
import android.util.Log;

class UnsupportedDeviceSplashListener
		implements DialogInterface.OnClickListener
{
	final SplashScreen	screen;

	UnsupportedDeviceSplashListener(SplashScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.i("BirdieViewApp", "This device is not supported.");
		screen.finish();
	}
	
	
}
