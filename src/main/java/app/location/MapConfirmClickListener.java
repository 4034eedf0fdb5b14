/*
 * Confirm button of the map screen's delete dialog, which closes the map activity and returns the
 * item id as an OK result.
 */
package app.location;

import android.content.DialogInterface;

class MapConfirmClickListener implements DialogInterface.OnClickListener
{
    final ReceiveLocationMap map;

    MapConfirmClickListener( ReceiveLocationMap map )
    {
        this.map = map;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        map.finishWithResult();
    }
}
