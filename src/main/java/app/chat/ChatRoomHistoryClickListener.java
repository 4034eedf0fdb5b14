/*
 * Builds a one-element id list holding the chat partner's account id and starts an
 * AddFriendsRequest at once. The room is passed as the first argument, and the user's own id is
 * read from preferences with the room as Context.
 */
package app.chat;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.api.AddFriendsRequest;

import common.AppPreferences;

/**
 * The bar's first button adds the sender as a friend; ChatRoom.onFriendsAdded follows.
 */
class ChatRoomHistoryClickListener implements View.OnClickListener {
    final ChatRoom room;

    ChatRoomHistoryClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(room.friendAccountId);
        new AddFriendsRequest(room, AppPreferences.getAccountId(room), ids, room.friendPhoneNum, true).start();
    }
}
