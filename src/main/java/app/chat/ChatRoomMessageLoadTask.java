package app.chat;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import model.Message;

/**
 * Loads the newest page of this conversation, with its date rows, off the UI thread. Messages
 * that arrived meanwhile wait in pendingMessages and are added after the page.
 */
class ChatRoomMessageLoadTask extends AsyncTask<Integer, Void, ArrayList<Message>> {
    final ChatRoom room;

    ChatRoomMessageLoadTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    protected ArrayList<Message> doInBackground(Integer... friendAccountIds) {
        return room.chatCache.loadMessagesWithDates(room, friendAccountIds[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<Message> messages) {
        room.historyLoadTask = null;
        if (room.messageAdapter == null) {
            return;
        }
        int loaded = 0;
        for (Message message : messages) {
            room.messageAdapter.add(message);
            if (message.getMessageType() != Message.MESSAGE_TYPE.DATE) {
                loaded++;
            }
        }
        // A full page means older rows may exist.
        room.canLoadOlder = loaded >= 20;
        room.progressBar.setVisibility(View.GONE);
        for (Message message : room.pendingMessages) {
            // A message stored before the query ran is already in the page.
            if (room.messageAdapter.getMessageById(message.id) == null) {
                room.addMessageToList(message, true);
            }
        }
        room.pendingMessages.clear();
        room.scrollToBottom();
    }
}
