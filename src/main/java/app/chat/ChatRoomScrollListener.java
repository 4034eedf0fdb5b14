/*
 * Pins the chat list to the bottom while its last row is visible, unpins it once the user scrolls
 * up, and pauses image loading during flings. The room's pendingSend flag holds whether the last
 * onScroll saw the bottom, and ShowSummaryRunnable reads it.
 */
package app.chat;

import android.view.View;
import android.widget.AbsListView;

import app.chat.image.util.ImageUtils;

class ChatRoomScrollListener implements AbsListView.OnScrollListener {
    final ChatRoom room;

    ChatRoomScrollListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Every scroll callback gives the room a chance to page in older messages.
        room.loadOlderMessages();
        // The bottom row is in view when first + visible reaches total, e.g. 10 + 5 >= 15, and
        // rows that arrive then keep the list scrolled down.
        if (first + visible >= total) {
            if (!room.pendingSend) {
                room.linkText.setText(null);
                room.linkText.setVisibility(View.GONE);
            }
            room.pendingSend = true;
            room.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            return;
        }
        room.pendingSend = false;
        room.messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Pause image loading while flinging
        if (state == SCROLL_STATE_FLING) {
            if (!ImageUtils.canLoadDuringFling()) {
                room.imageLoader.setPaused(true);
            }
        }
        else {
            room.imageLoader.setPaused(false);
        }
        // A finger drag is no tap, so it clears the tapping flag.
        if (state == SCROLL_STATE_TOUCH_SCROLL)
            room.tapping = false;
    }
}
