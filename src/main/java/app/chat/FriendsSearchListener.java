package app.chat;

import android.support.v7.widget.SearchView;

class FriendsSearchListener implements SearchView.OnQueryTextListener {
	final Friends friends;

	FriendsSearchListener(Friends friends) {
		this.friends = friends;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The list already follows every change; submitting only closes the keyboard.
		friends.searchView.clearFocus();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		friends.friendAdapter.getFilter().filter(query);
		return false;
	}
}
