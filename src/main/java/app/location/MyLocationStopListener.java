/*
 * Dialog handler that stops location updates on the bound MyLocation and shows a short
 * stop-sharing toast on its activity, regardless of which button fired.
 */
package app.location;

import android.content.DialogInterface;
import android.widget.Toast;

class MyLocationStopListener implements DialogInterface.OnClickListener
{
    final MyLocation location;

    MyLocationStopListener( MyLocation location )
    {
        this.location = location;
    }

    @Override
    public void onClick( DialogInterface dialog, int result )
    {
        location.stopLocationUpdates();
        Toast.makeText( location.getActivity(), R.string.stop_sharing_label, Toast.LENGTH_SHORT ).show();
    }
}
