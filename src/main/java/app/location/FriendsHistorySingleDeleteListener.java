package app.location;

import android.content.DialogInterface;

import common.LocalDatabase;

class FriendsHistorySingleDeleteListener implements DialogInterface.OnClickListener
{
    final FriendsLocationHistory history;
    final int position;

    FriendsHistorySingleDeleteListener( FriendsLocationHistory history, int position )
    {
        this.history = history;
        this.position = position;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // The same position value goes to the database delete and to removeById. The screen may
        // then close if empty.
        LocalDatabase.deleteChatMessage( history, position );
        history.adapter.removeById( position );
        history.finishIfEmpty();
    }
}
