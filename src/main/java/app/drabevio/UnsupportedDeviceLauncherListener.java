/*
 * Button handler for GCMLauncher's unsupported-device dialog; it logs the case and finishes the
 * launcher, so no further screen opens.
 */
package app.drabevio;

import android.content.DialogInterface;
import android.util.Log;

class UnsupportedDeviceLauncherListener
		implements DialogInterface.OnClickListener
{
	final GCMLauncher launcher;
	
	UnsupportedDeviceLauncherListener(GCMLauncher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.i("GCMLauncher", "This device is not supported.");
    	launcher.finish();
	}
}
