package app.chat;

import android.view.View;

/**
 * Tapping the text field brings up the keyboard, so an open sticker panel closes.
 */
class ChatRoomKeyboardClickListener implements View.OnClickListener {
    final ChatRoom room;

    ChatRoomKeyboardClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.showStickerPanel(false);
    }
}
