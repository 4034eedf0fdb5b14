/*
 * Jumps the message list to its end when tapped, then clears and hides the new-message banner.
 */
package app.chat;

import android.view.View;

class ScrollToBottomListener implements View.OnClickListener {
    final ChatRoom room;

    ScrollToBottomListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View view) {
        room.messageList.setSelection(Integer.MAX_VALUE);
        room.linkText.setText(null);
        room.linkText.setVisibility(View.GONE);
    }
}
