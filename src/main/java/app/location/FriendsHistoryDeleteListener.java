/*
 * Dialog button handler that, whichever button fires, asks the bound FriendsLocationHistory to
 * confirm deleting the stored history item by its id.
 */
package app.location;

import android.content.DialogInterface;

import model.HistoryItem;

class FriendsHistoryDeleteListener implements DialogInterface.OnClickListener
{
	final FriendsLocationHistory history;
	final HistoryItem item;

	FriendsHistoryDeleteListener( FriendsLocationHistory history, HistoryItem item )
	{
		this.history = history;
		this.item = item;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		history.confirmDelete( item.getId() );
	}
}
