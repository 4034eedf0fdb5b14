/*
 * Builds the activity rows for one zone from its local enter records. Each record's id, state
 * display name and time become one ActivityItem.
 */
package app.zone.adapter;

import android.content.Context;

import common.DateTimeUtils;
import common.LocalDatabase;

import java.util.ArrayList;

import model.ActivityItem;
import model.ChatHistory;

public class ItemLoader {
    private ArrayList<ActivityItem> items;

    public ItemLoader(Context context, int id) {
        items = new ArrayList<>();
        ArrayList<ChatHistory> arrayList = LocalDatabase.getEnterZoneRecords(context, id);

        for (ChatHistory chat : arrayList) {
            // The record's `text` field is parsed as an ISO time into epoch milliseconds.
            ActivityItem item = new ActivityItem(chat.chatId, chat.state.displayName, DateTimeUtils.parseIsoToMillis(chat.text));
            items.add(item);
        }
    }

    public ArrayList<ActivityItem> getItems() {
        return items;
    }

    /**
     * After this, `getItems` returns null.
     */
    public void release() { items = null; System.gc(); }

}
