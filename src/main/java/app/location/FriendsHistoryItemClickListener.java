/*
 * Routes a tap on a history row: while a selection action mode is open the tap goes to
 * onTrackingDeleted with the row position, otherwise that position opens the map.
 */
package app.location;

import android.view.View;
import android.widget.AdapterView;

class FriendsHistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final FriendsLocationHistory history;

    FriendsHistoryItemClickListener( FriendsLocationHistory history )
    {
        this.history = history;
    }

    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        if( history.actionMode != null )
        {
            history.onTrackingDeleted( position );
        }
        else
        {
            history.openMap( position );
        }
    }
}
