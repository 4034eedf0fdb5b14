/*
 * Reads the last chat message per friend from LocalDatabase, once, when constructed, and keeps it
 * as an ArrayList. getEntries returns that same list object, not a copy.
 */
package app.location.list;

import android.content.Context;

import common.LocalDatabase;

import java.util.ArrayList;
import java.util.LinkedList;

import model.ChatMessage;

public class EntryCache {

    /**
     * The constructor always replaces this initial list with the database result.
     */
    private ArrayList<ChatMessage> entries = new ArrayList<ChatMessage>();

    public EntryCache(Context context) {
        LinkedList<ChatMessage> ll = LocalDatabase.getLastChatPerFriend(context);
        this.entries = new ArrayList<ChatMessage>(ll);
    }
    /**
     * After release, getEntries returns null.
     */
    public void release() {
        entries = null;
        System.gc();
    }

    public ArrayList<ChatMessage> getEntries() {
        return entries;
    }
}
