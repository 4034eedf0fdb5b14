/*
 * Loads the contacts for the share screen from LocalDatabase.getFriendsByBlocked and copies the
 * returned LinkedList into an ArrayList, which ContactListAdapter indexes by position; after
 * clear, getContacts returns null.
 */
package common.location;

import android.content.Context;

import common.LocalDatabase;

import java.util.ArrayList;
import java.util.LinkedList;

import model.ContactEntry;

public class ContactList {
    ArrayList<ContactEntry> contacts;

    public ContactList(Context context, boolean isMyLocation) {
        LinkedList<ContactEntry> contacts = LocalDatabase.getFriendsByBlocked(context, isMyLocation);
        this.contacts = new ArrayList<ContactEntry>(contacts);
    }

    public void clear() {
        contacts = null;
        System.gc();
    }

    public ArrayList<ContactEntry> getContacts() {
        return contacts;
    }
}
