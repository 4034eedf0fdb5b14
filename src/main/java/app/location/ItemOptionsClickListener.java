/*
 * Handles a pick in the one-entry options list built by showItemMenu; whichever entry is chosen,
 * it opens the delete confirmation for the bound message through ReceiveLocation's static bridge.
 */
package app.location;

import android.content.DialogInterface;

import model.ChatMessage;

class ItemOptionsClickListener implements DialogInterface.OnClickListener
{

    final ReceiveLocation location;
    final ChatMessage item;

    ItemOptionsClickListener( ReceiveLocation location, ChatMessage item )
    {
        this.location = location;
        this.item = item;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        ReceiveLocation.callShowDeleteConfirm( location, item );
    }
}
