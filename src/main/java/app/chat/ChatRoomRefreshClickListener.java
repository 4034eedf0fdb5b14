/*
 * Any click toggles the room's sticker input through ChatRoom.toggleStickerInput, whichever view
 * was clicked.
 */
package app.chat;

import android.view.View;

class ChatRoomRefreshClickListener implements View.OnClickListener {
    final ChatRoom room;

    ChatRoomRefreshClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.toggleStickerInput();
    }
}
