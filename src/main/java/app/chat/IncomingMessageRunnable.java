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
        // Broadcasts for other conversations are ignored; -1 stands for a missing sender.
        int senderId = intent.getIntExtra("frdAccountId", -1);
        if (room.friendAccountId == senderId) {
            int chatId = intent.getIntExtra("chatId", -1);
            String message = intent.getStringExtra("summary");
            // This conversation is open, so its unread count resets to zero.
            LocalDatabase.setUnreadCount(room,
                    room.friendAccountId, 0);

            Handler handler = new Handler(room.getMainLooper());
            handler.post(new ShowSummaryRunnable(this, message));

            // Only the first row returned is used; an empty result would throw.
            List<ChatMessage> list = LocalDatabase.getChatMessages(room,
                    room.friendAccountId, 0, 1);

            // Copied into a Message because the adapter holds Message objects.
            Message m = new Message();
            m.id = list.get(0).id;
            m.senderName = list.get(0).senderName;
            m.type = list.get(0).type;
            m.senderId = list.get(0).senderId;
            m.timestamp = list.get(0).timestamp;
            m.senderType = list.get(0).senderType;
            m.content = list.get(0).content;
            m.recordId = list.get(0).recordId;
            m.location = list.get(0).location;
            handler.post(new ShowMessageRunnable(this, m));

            // The badge total is read after the reset, so it leaves this chat out.
            int count = LocalDatabase.getTotalUnreadCount(room);
            Intent badgeIntent = new Intent("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER");
            badgeIntent.putExtra("badge", count);
            room.sendBroadcast(badgeIntent);

            if (!room.launchingActivity)
                room.refreshUnreadCount();
        }
    }
}
