/*
 * Builds a one-element list with the partner's account id and starts an UpdateBlockStatusTask
 * right away, with true as its flag. The room is passed as the first argument, and the user's id
 * comes from preferences.
 */
package app.chat;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.api.UpdateBlockStatusTask;

import common.AppPreferences;

/**
 * The bar's second button blocks the sender; ChatRoom.onBlockStatusUpdated follows.
 */
class ChatRoomMenuClickListener implements View.OnClickListener {
    final ChatRoom room;

    ChatRoomMenuClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(room.friendAccountId);
        new UpdateBlockStatusTask(room, AppPreferences.getAccountId(room), true, ids).start();
    }
}
