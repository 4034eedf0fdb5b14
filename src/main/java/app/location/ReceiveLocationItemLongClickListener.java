/*
 * On Honeycomb or later a long press starts the selection action mode at that position, returning
 * false if one is already open; older devices show the item menu for the row's object cast to
 * ChatMessage. The result tells the list whether the press was consumed.
 */
package app.location;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import model.ChatMessage;

class ReceiveLocationItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final ReceiveLocation location;

    ReceiveLocationItemLongClickListener( ReceiveLocation location )
    {
        this.location = location;
    }

    @Override
    public boolean onItemLongClick( AdapterView< ? > parent, View view, int position, long id )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
            return ReceiveLocation.callStartActionMode( location, position );
        }
        return ReceiveLocation.callShowItemMenu( location, ( ChatMessage ) parent.getItemAtPosition( position ) );
    }
}
