/*
 * Confirm handler for bulk deletion: it looks up the type ids for the "Location" and "Zone" chat
 * types, deletes those messages for each checked row's account, then drops the checked rows from
 * the adapter and finishes the action mode. Deletes must run before removeChecked because the loop
 * relies on the checked flags.
 */
package app.location;

import android.content.DialogInterface;

import common.LocalDatabase;

class ZoneAssignAllClickListener implements DialogInterface.OnClickListener
{
    final ReceiveLocation location;

    ZoneAssignAllClickListener( ReceiveLocation location )
    {
        this.location = location;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        int locationTypeId = LocalDatabase.getChatTypeId( location.getActivity(), "Location" );
        int disableTypeId = LocalDatabase.getChatTypeId( location.getActivity(), "Zone" );
        for( int i = 0; i < location.adapter.getCount(); i++ )
        {
            if( location.adapter.getEntry( i ).checked )
            {
                int accountId = location.adapter.getEntry( i ).accountId;
                LocalDatabase.deleteChatMessages( location.getActivity(), accountId, locationTypeId, disableTypeId );
            }
        }
        location.adapter.removeChecked();
        location.actionMode.finish();
    }
}
