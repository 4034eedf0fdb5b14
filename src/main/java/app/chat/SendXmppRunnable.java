/*
 * Sends one message over XMPP to the room's friend and records the outcome. A non-silent send
 * stores Sent after the send call, or Failed when not logged in, then posts the same status to the
 * adapter; a silent send changes no status. The send sound is posted in every case, including a
 * failure or a silent send.
 */
package app.chat;

import android.os.Handler;

import common.AppPreferences;
import common.LocalDatabase;
import common.XmppHandler;

class SendXmppRunnable implements Runnable {
    final ChatRoom room;
    final String text;
    final String recipient;
    final String chatId;
    final int messageId;
    final boolean silent;

    SendXmppRunnable(ChatRoom room, String text, String recipient, String chatId, int messageId, boolean silent) {
        this.room = room;
        this.text = text;
        this.recipient = recipient;
        this.chatId = chatId;
        this.messageId = messageId;
        this.silent = silent;
    }

    @Override
    public void run() {
        Handler handler = new Handler(room.getMainLooper());
        XmppHandler xmppHandler = XmppHandler.getInstance(room.getApplicationContext());
        boolean loggedIn = xmppHandler.isLoggedIn();
        int senderId = AppPreferences.getAccountId(room);
        if (loggedIn) {
            // The address joins the phone number and account id with an underscore, at Birdieview.
            String accountAddress = String.format("%s@%s",
                    room.friendPhoneNum + "_" + room.friendAccountId, "Birdieview");
            int id = room.friendAccountId;
            String m = text;
            String senderName = recipient;
            xmppHandler.sendChatMessage(accountAddress,
                    senderId, id,
                    senderName, m,
                    chatId, this.messageId, this.silent);
            // The database status is written before the view update is posted, so a reload shows
            // the same status.
            if (!silent) {
                LocalDatabase.updateChatSendStatusById(room,
                        this.messageId, "Sent");
                handler.post(new MarkSentRunnable(this));
            }
        } else if (!silent) {
            LocalDatabase.updateChatSendStatusById(room, this.messageId, "Failed");
            handler.post(new MarkFailedRunnable(this));
        }

        handler.post(new PlaySoundRunnable(this));
    }
}
