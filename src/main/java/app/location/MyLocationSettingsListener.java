/*
 * Dialog button listener bound to one MyLocation: any button press calls its openLocationSettings,
 * and neither the dialog nor the button index is read.
 */
package app.location;

import android.content.DialogInterface;

class MyLocationSettingsListener implements DialogInterface.OnClickListener
{
    final MyLocation location;

    MyLocationSettingsListener( MyLocation location )
    {
        this.location = location;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // Sends the user to the location settings screen.
        location.openLocationSettings();
    }
}
