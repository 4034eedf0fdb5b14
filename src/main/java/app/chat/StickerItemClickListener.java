/*
 * Reads the grid's adapter at click time and expects it to be a StickerGridAdapter, and the host
 * activity to be a ChatRoom.
 */
package app.chat;

import android.view.View;
import android.widget.AdapterView;

import app.chat.adapter.StickerGridAdapter;

/**
 * Sends the tapped sticker, by its drawable name, into the chat.
 */
class StickerItemClickListener implements AdapterView.OnItemClickListener {
	final ChatRoomSticker sticker;

	StickerItemClickListener(ChatRoomSticker sticker) {
		this.sticker = sticker;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position selects the adapter entry whose name is passed to
		// ChatRoom.sendSticker.
		StickerGridAdapter adapter = (StickerGridAdapter) sticker.gridView.getAdapter();
		((ChatRoom) sticker.getActivity()).sendSticker(adapter.getEntry(position).name);
	}
}
