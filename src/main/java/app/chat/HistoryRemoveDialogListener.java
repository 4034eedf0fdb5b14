/*
 * Uses one CancelRequest for both the stored data and the list row, then rebroadcasts the badge
 * total.
 */
package app.chat;

import android.content.DialogInterface;

import model.CancelRequest;

/**
 * Deletes one conversation (its messages and summary row) once confirmed.
 */
class HistoryRemoveDialogListener implements DialogInterface.OnClickListener {
	final History history;
	final CancelRequest request;

	HistoryRemoveDialogListener(History history, CancelRequest request) {
		this.history = history;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// senderId is passed as the friend account id whose messages and summary row are deleted.
		HistoryClearDialogListener.deleteChat(history.getActivity(), request.senderId);
		history.adapter.removeItem(request);
		// The badge is recomputed after deletion, so the total leaves out the removed
		// conversation.
		HistoryClearDialogListener.updateBadge(history.getActivity());
	}
}
