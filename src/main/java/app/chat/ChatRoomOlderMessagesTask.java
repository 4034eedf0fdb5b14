package app.chat;

import android.os.AsyncTask;

import java.util.ArrayList;

import model.Message;

/**
 * Loads the page of messages older than those shown. The adapter's load puts them on top and
 * clears this task from the room when done.
 */
class ChatRoomOlderMessagesTask extends AsyncTask<Integer, Void, ArrayList<Message>> {
    final ChatRoom room;

    private int dateRows;

    ChatRoomOlderMessagesTask(ChatRoom room) {
        this.room = room;
    }

    @Override
    protected void onPreExecute() {
        // The row count passed in includes the date rows, which are not stored messages.
        for (int i = 0; i < room.messageAdapter.getCount(); i++) {
            if (room.messageAdapter.getMessage(i).getMessageType() == Message.MESSAGE_TYPE.DATE) {
                dateRows++;
            }
        }
    }

    @Override
    protected ArrayList<Message> doInBackground(Integer... counts) {
        return room.chatCache.loadMessagesPage(room, room.friendAccountId, counts[0] - dateRows);
    }

    @Override
    protected void onPostExecute(ArrayList<Message> messages) {
        if (room.messageAdapter == null) {
            return;
        }
        // A short page is the last one.
        room.canLoadOlder = messages.size() >= 20;
        if (messages.isEmpty()) {
            room.clearOlderLoadTask();
        } else {
            room.messageAdapter.load(messages);
        }
    }
}
