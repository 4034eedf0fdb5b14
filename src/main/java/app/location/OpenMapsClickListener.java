/*
 * Confirm button of the address dialog, which hands off to the map activity's openInMaps to show
 * the address in an external maps app.
 */
package app.location;

import android.content.DialogInterface;

class OpenMapsClickListener implements DialogInterface.OnClickListener
{
    final ReceiveLocationMap map;

    OpenMapsClickListener( ReceiveLocationMap map )
    {
        this.map = map;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        map.openInMaps();
    }
}
