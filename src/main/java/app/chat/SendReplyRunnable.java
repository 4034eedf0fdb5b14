/*
 * Sends a chat status for messageId to the friend over XMPP, then marks this friend's rows up to
 * that id as Replied in the local database. The address joins the friend's phone number and
 * account id with an underscore, at Birdieview, e.g. 123_42@Birdieview. When the handler is not
 * logged in, nothing is sent and nothing is stored.
 */
package app.chat;

import common.AppPreferences;
import common.LocalDatabase;
import common.XmppHandler;

class SendReplyRunnable implements Runnable {
    final ChatRoom room;
    final int messageId;

    SendReplyRunnable(ChatRoom room, int messageId) {
        this.room = room;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        XmppHandler xmppHandler = XmppHandler.getInstance(room.getApplicationContext());
        boolean loggedIn = xmppHandler.isLoggedIn();
        int senderId = AppPreferences.getAccountId(room);
        if (loggedIn) {
            String accountAddress = String.format("%s@%s",
                    room.friendPhoneNum + "_" + room.friendAccountId, "Birdieview");
            xmppHandler.sendChatStatus(accountAddress,
                    senderId, room.friendAccountId, messageId);
            // This friend's received rows up to the one just reported become Replied.
            LocalDatabase.updateChatRepliedUpTo(room, room.friendAccountId, messageId);
        }
    }
}
