/*
 * Handles a new-message broadcast for this chat, posting the banner and the message to the main
 * looper so that run can execute on a worker thread. Only an intent whose sender matches the
 * room's friend is handled: that friend's unread count goes to 0, the summary banner and the
 * stored row for the intent's chatId are posted, and the total unread count is broadcast for the
 * badge.
 */
package app.chat;

import android.content.Intent;
import android.os.Handler;

import java.util.List;

import common.LocalDatabase;
import model.ChatMessage;
import model.Message;

class IncomingMessageRunnable implements Runnable {
    final ChatRoom room;
    final Intent intent;

    IncomingMessageRunnable(ChatRoom room, Intent intent) {
        this.room = room;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing extra reads as -1, as does a missing chatId.
        int senderId = intent.getIntExtra("frdAccountId", -1);
        if (room.friendAccountId == senderId) {
            int chatId = intent.getIntExtra("chatId", -1);
            String message = intent.getStringExtra("summary");
            LocalDatabase.setUnreadCount(room,
                    room.friendAccountId, 0);

            Handler handler = new Handler(room.getMainLooper());
            handler.post(new ShowSummaryRunnable(this, message));

            // The stored row with the broadcast's chatId is shown. A delayed message carries an
            // older timestamp, so it is searched page by page from the newest.
            ChatMessage row = null;
            // Offsets step through 0, 20 and 40 onward; if no row matches, pages are read until an
            // empty one ends the loop and nothing is shown.
            for (int offset = 0; row == null; offset += 20) {
                List<ChatMessage> list = LocalDatabase.getChatMessages(room,
                        room.friendAccountId, offset, 20);
                if (list.isEmpty()) {
                    break;
                }
                for (ChatMessage item : list) {
                    if (item.id == chatId) {
                        row = item;
                        break;
                    }
                }
            }

            if (row != null) {
                Message m = new Message();
                m.id = row.id;
                m.senderName = row.senderName;
                m.type = row.type;
                m.senderId = row.senderId;
                m.timestamp = row.timestamp;
                m.senderType = row.senderType;
                m.content = row.content;
                m.recordId = row.recordId;
                m.location = row.location;
                handler.post(new ShowMessageRunnable(this, m));
            }

            // The count is taken after this friend's reset, so this chat adds nothing to the
            // badge.
            int count = LocalDatabase.getTotalUnreadCount(room);
            Intent badgeIntent = new Intent("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER");
            badgeIntent.putExtra("badge", count);
            room.sendBroadcast(badgeIntent);

            if (!room.launchingActivity)
                room.refreshUnreadCount();
        }
    }
}
