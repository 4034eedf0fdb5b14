/*
 * Creates an outgoing message: a row is stored with status Sending, the chat summary is updated,
 * CHAT_SEND_MESSAGE is broadcast, the message is posted to the main looper for display, and an
 * image path starts an upload. Storing first gives the shown message and the upload the id that
 * the insert returned.
 */
package app.chat;

import android.content.Intent;
import android.os.Handler;

import common.DateTimeUtils;
import common.LocalDatabase;
import model.Message;

class SendMessageRunnable implements Runnable {
    final ChatRoom room;
    final String text;
    final String recipient;
    final String chatId;
    final String imagePath;

    SendMessageRunnable(final ChatRoom room, final String text, final String recipient, final String chatId, final String imagePath) {
        this.room = room;
        this.text = text;
        this.recipient = recipient;
        this.chatId = chatId;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        // text becomes the message type and recipient its senderName, the field the adapter shows
        // as the text or image path.
        String senderType = text;
        String senderName = recipient;
        String timestamp = DateTimeUtils.currentIsoTimestamp();

        Message message = new Message();
        message.type = senderType;
        message.senderName = senderName;
        message.timestamp = timestamp;
        // senderType 1 marks an own message, the kind whose status the adapter tracks.
        message.senderType = 1;
        message.content = "Sending";
        message.chatId = 0;
        message.senderId = room.friendAccountId;

        message.id = LocalDatabase.insertChatMessage(
                room, message.type,
                message.senderId, message.senderName,
                message.timestamp, message.senderType,
                message.content, message.chatId);

        LocalDatabase.upsertChatSummary(room, message.senderId,
                this.chatId, message.timestamp);

        room.sendBroadcast(new Intent("garvelix.drabevio.CHAT_SEND_MESSAGE"));

        Handler handler = new Handler(room.getMainLooper());
        handler.post(new AddMessageRunnable(this, message));

        if (imagePath != null) {
            room.uploadImage(message.type, message.id, imagePath, false, message.timestamp);
        }
    }
}
