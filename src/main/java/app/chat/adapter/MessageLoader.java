/*
 * Reads the chat summaries from LocalDatabase into a new list on each getMessages call and keeps
 * that list until clear, which also drops the context; getMessages must not be called after clear.
 */
package app.chat.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import common.LocalDatabase;
import model.CancelRequest;

public class MessageLoader {

    private Context context;

    private ArrayList<CancelRequest> messages;

    public MessageLoader(Context context) {
        this.context = context;
    }

    public ArrayList<CancelRequest> getMessages() {
        List<CancelRequest> list = LocalDatabase.getChatSummaries(context);
        messages = new ArrayList<>(list);
        return messages;
    }

    public void clear() {
        context = null;
        messages = null;
        System.gc();
    }
}
