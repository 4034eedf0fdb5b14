/*
 * Maps the tapped row's position to the adapter entry and passes it to Friends.onFriendClicked.
 * The position, not the id argument, picks the entry, so it must match the adapter's current,
 * possibly filtered, order.
 */
package app.chat;

import android.view.View;
import android.widget.AdapterView;

class FriendItemClickListener implements AdapterView.OnItemClickListener {
	final Friends friends;

	FriendItemClickListener(Friends friends) {
		this.friends = friends;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		friends.onFriendClicked(friends.friendAdapter.getEntry(position));
	}
}
