/*
 * On Honeycomb or later a long press on a history row starts selection at that position, while
 * older devices get an item menu for that row's location. The returned flag tells the list whether
 * the press was consumed.
 */
package app.location;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

class FriendsHistoryItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final FriendsLocationHistory history;

    FriendsHistoryItemLongClickListener( FriendsLocationHistory history )
    {
        this.history = history;
    }

    @Override
    public boolean onItemLongClick( AdapterView< ? > parent, View view, int position, long id )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            return history.beginSelection( position );
        }
        return history.showItemMenu( history.adapter.getLocation( position ) );
    }
}
