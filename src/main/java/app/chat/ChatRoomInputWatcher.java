/*
 * Forwards every text change in the watched field to ChatRoom.updateSendButton, while the before
 * and after hooks stay empty.
 */
package app.chat;

import android.text.Editable;
import android.text.TextWatcher;

class ChatRoomInputWatcher implements TextWatcher {
    final ChatRoom room;

    ChatRoomInputWatcher(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The argument is the whole current text, not just the changed span, so the room judges
        // the full input.
        room.updateSendButton(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
