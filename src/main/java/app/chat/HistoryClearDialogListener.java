package app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import common.LocalDatabase;

/**
 * Deletes every selected conversation once confirmed, then ends the selection.
 */
class HistoryClearDialogListener implements DialogInterface.OnClickListener {
	final History history;

	HistoryClearDialogListener(History history) {
		this.history = history;
	}

	static void deleteChat(Context context, int friendAccountId) {
		LocalDatabase.deleteChatMessagesOfFriend(context, friendAccountId);
		LocalDatabase.deleteChatSummary(context, friendAccountId);
	}

	/**
	 * The tab badge shows the unread total of the conversations that are left.
	 */
	static void updateBadge(Context context) {
		Intent intent = new Intent("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER");
		intent.putExtra("badge", LocalDatabase.getTotalUnreadCount(context));
		context.sendBroadcast(intent);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (Integer friendAccountId : history.adapter.getSelectedIds()) {
			deleteChat(history.getActivity(), friendAccountId);
		}
		history.adapter.removeSelected();
		history.finishActionMode();
		updateBadge(history.getActivity());
	}
}
