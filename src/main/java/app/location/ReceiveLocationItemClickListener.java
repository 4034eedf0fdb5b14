/*
 * Handles a tap on a received-location row: while the action mode is open it toggles that row's
 * check, otherwise it clears the search and opens the friend's history for that position.
 */
package app.location;

import android.view.View;
import android.widget.AdapterView;

class ReceiveLocationItemClickListener implements AdapterView.OnItemClickListener
{
    final ReceiveLocation location;

    ReceiveLocationItemClickListener( ReceiveLocation location )
    {
        this.location = location;
    }

    @Override
    public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
    {
        if( location.actionMode != null )
        {
            ReceiveLocation.callToggleSelection( location, position );
        }
        else
        {
            location.clearSearch();
            location.openHistory( position );
        }
    }
}
