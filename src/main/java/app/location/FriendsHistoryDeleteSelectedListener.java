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
        // Rows are deleted while entries are still checked. removeChecked must follow the loop, or
        // the loop would find nothing checked.
        for( int i = 0; i < history.adapter.getCount(); i++ )
        {
            if( history.adapter.getEntry( i ).isChecked() )
            {
                int itemId = history.adapter.getEntry( i ).getId();
                LocalDatabase.deleteChatMessage( history, itemId );
            }
        }
        history.adapter.removeChecked();
        history.actionMode.c();
        history.finishIfEmpty();
    }
}
