/*
 * Any click sends the currently typed text through ChatRoom.sendTypedMessage, whichever view was
 * clicked.
 */
package app.chat;

import android.view.View;

class ChatRoomNavClickListener implements View.OnClickListener {
    final ChatRoom room;

    ChatRoomNavClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.sendTypedMessage();
    }
}
