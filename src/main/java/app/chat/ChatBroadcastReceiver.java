package app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the Chat tab's lists current: a contact-list change reloads Friends, and any chat
 * message or badge change reloads History. The tab badge itself is set by the main activity.
 */
class ChatBroadcastReceiver extends BroadcastReceiver {
	final Chat chat;

	ChatBroadcastReceiver(Chat chat) {
		this.chat = chat;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("garvelix.drabevio.REFRESH_CONTACT_LIST".equals(action)) {
			if (chat.friendsFragment != null) {
				chat.friendsFragment.refresh();
			}
		} else if (chat.historyFragment != null) {
			chat.historyFragment.refresh();
		}
	}
}
