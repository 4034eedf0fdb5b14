/*
 * Broadcast receiver registered by ReceiveLocation that rebuilds the fragment's list from a fresh
 * entry cache on every matching broadcast, ignoring the intent's contents.
 */
package app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationNotifyReceiver extends BroadcastReceiver
{
    final ReceiveLocation location;

    LocationNotifyReceiver( ReceiveLocation location )
    {
        this.location = location;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        location.reloadLocations();
    }
}
