/*
 * Confirm handler for deleting one friend's entry from the item menu: it resolves the type ids for
 * the "Location" and "Zone" labels, deletes that account's messages of those types, then removes
 * the entry from the adapter. No action mode is involved on this path.
 */
package app.location;

import android.content.DialogInterface;

import common.LocalDatabase;
import model.ChatMessage;

class ZoneAssignClickListener implements DialogInterface.OnClickListener
{
    final ReceiveLocation location;
    final ChatMessage item;

    ZoneAssignClickListener( ReceiveLocation location, ChatMessage item )
    {
        this.location = location;
        this.item = item;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        int accountId = item.accountId;
        int locationTypeId = LocalDatabase.getChatTypeId( location.getActivity(), "Location" );
        int disableTypeId = LocalDatabase.getChatTypeId( location.getActivity(), "Zone" );
        LocalDatabase.deleteChatMessages( location.getActivity(), accountId, locationTypeId, disableTypeId );
        location.adapter.removeEntry( item );
    }
}
