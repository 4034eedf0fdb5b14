/*
 * Finds a path for a message's senderName on a thread of its own, which it gives a Looper. A found
 * path is posted to the room through LookupResultRunnable; when none is found, the stored chat row
 * is deleted. The quit is posted last, so Looper.loop runs the result on this thread and then
 * returns.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.chat.media.ImageLookup;
import common.LocalDatabase;
import model.Message;

class MessageLookupTask implements Runnable {
    final ChatRoom room;
    final Message message;

    MessageLookupTask(ChatRoom room, Message message) {
        this.room = room;
        this.message = message;
    }

    @Override
    public void run() {
        List<String> results = new ArrayList<>();
        Looper.prepare();
        Handler handler = new Handler();
        LookupResultRunnable resultRunnable = new LookupResultRunnable(this, results);

        String lookupResult = ImageLookup.findPath(room.getBaseContext(), message.senderName);
        results.add(lookupResult);

        if (lookupResult != null) {
            handler.post(resultRunnable);
        } else {
            LocalDatabase.deleteChatMessage(room, message.id);
        }

        handler.post(handler.getLooper()::quit);
        Looper.loop();
    }
}
