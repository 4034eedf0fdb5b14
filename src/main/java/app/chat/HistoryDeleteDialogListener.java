package app.chat;

import android.content.DialogInterface;

import model.CancelRequest;

/**
 * The item menu holds only "delete", which asks for confirmation first.
 */
class HistoryDeleteDialogListener implements DialogInterface.OnClickListener {
	final History history;
	final CancelRequest request;

	HistoryDeleteDialogListener(History history, CancelRequest request) {
		this.history = history;
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		history.confirmDelete(request);
	}
}
