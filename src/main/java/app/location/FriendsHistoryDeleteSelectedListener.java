package app.location;

import android.content.DialogInterface;

import common.LocalDatabase;

class FriendsHistoryDeleteSelectedListener implements DialogInterface.OnClickListener
{
    final FriendsLocationHistory history;

    FriendsHistoryDeleteSelectedListener( FriendsLocationHistory history )
    {
        this.history = history;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // Rows are deleted while entries are still checked. removeSelected must follow the loop, or
        // the loop would find nothing checked.
        for( int i = 0; i < history.adapter.getCount(); i++ )
        {
            if( history.adapter.getLocation( i ).isSelected() )
            {
                int itemId = history.adapter.getLocation( i ).getId();
                LocalDatabase.deleteChatMessage( history, itemId );
            }
        }
        history.adapter.removeSelected();
        history.actionMode.finish();
        history.finishIfEmpty();
    }
}
