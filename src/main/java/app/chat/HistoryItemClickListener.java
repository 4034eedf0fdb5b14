package app.chat;

import android.view.View;
import android.widget.AdapterView;

import model.CancelRequest;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final History history;

	HistoryItemClickListener(History history) {
		this.history = history;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// During selection a tap toggles the row; otherwise the conversation opens. A summary row
		// holds the display name in utcTimestamp and the phone number in nickname.
		if (history.actionMode != null) {
			history.toggleSelection(position);
		} else {
			CancelRequest item = history.adapter.getItemAt(position);
			history.openChatRoom(item.utcTimestamp, item.senderId, item.nickname);
		}
	}
}
