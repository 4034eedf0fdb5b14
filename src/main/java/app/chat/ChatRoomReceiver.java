/*
 * Matches the intent action against fixed strings in order and calls one ChatRoom handler for the
 * first match. Actions that match nothing are ignored, and only the received-message branch does
 * more than forward.
 */
package app.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the room's broadcasts to the ChatRoom method for each action.
 */
class ChatRoomReceiver extends BroadcastReceiver {
    final ChatRoom room;

    ChatRoomReceiver(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant tolerates a null action, which simply matches no branch.
        if ("garvelix.drabevio.IS_CONNECTING".equals(action)) {
            room.onConnecting();
        } else if ("garvelix.drabevio.CONNECTED_AND_AUTHENTICATED".equals(action)) {
            room.onConnected();
        } else if ("garvelix.drabevio.DISCONNECTED".equals(action)) {
            room.onDisconnected();
        } else if ("garvelix.drabevio.ERROR_TO_SEND_MESSAGE".equals(action)) {
            room.updateMessageStatus(intent);
        } else if ("garvelix.drabevio.CHAT_MESSAGE_SENT".equals(action)) {
            room.updateFriendMessageStatus(intent);
        } else if ("garvelix.drabevio.CHAT_MESSAGE_SEEN".equals(action)) {
            room.onMessageSeen(intent);
        } else if ("garvelix.drabevio.CHAT_MESSAGE_RECEIVED".equals(action)) {
            // The room handles the message whatever conversation it belongs to; only the refresh
            // below depends on the sender.
            room.handleIncomingMessage(intent);
            // Only messages of this conversation sound here.
            if (intent.getIntExtra("frdAccountId", -1) == room.friendAccountId) {
                // The refresher gets this receiver, not the room, and run() executes it
                // synchronously on the receiving thread.
                new RoomRefresher(this).run();
            }
        } else if ("garvelix.drabevio.CHAT_CONTENT_LOCATION_RELOAD".equals(action)
                || "garvelix.drabevio.CHAT_CONTENT_IMAGE_RELOAD".equals(action)) {
            room.updateMessageContent(intent);
        } else if ("garvelix.drabevio.CHAT_DOWNLOAD_IMAGE_FAIL".equals(action)) {
            // A failed image download queues a refresh of the message instead of updating its
            // content now.
            room.queueMessageRefresh(intent);
        }
    }
}
