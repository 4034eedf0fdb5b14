package app.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatRoomTouchListener implements View.OnTouchListener {
    final ChatRoom room;

    ChatRoomTouchListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        room.onMessageListTouch(event);
        // Not consumed, so the list still scrolls and its rows still take clicks.
        return false;
    }
}
