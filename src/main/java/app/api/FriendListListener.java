/*
 * Receives the parsed friend list, or a signal that loading failed.
 */
package app.api;

import java.util.LinkedList;

public interface FriendListListener {

	void onFriendListLoaded(LinkedList<FriendEntry> friendList);
	void onFriendListFailed();
}
