/*
 * Reads the friends whose blocked flag is false from the local database and returns them as an
 * ArrayList, keeping that list until releaseResources clears it.
 */
package app.chat.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;

import common.LocalDatabase;
import model.ContactEntry;

public class ContactListLoader {
    
    private Context                     context;
    private ArrayList<ContactEntry> items;
    
    public ContactListLoader(Context context) {
        this.context = context;
    }
    
    public ArrayList<ContactEntry> loadContacts() {
        
        LinkedList<ContactEntry> contacts = LocalDatabase.getFriendsByBlocked(context, false);
        
        this.items = new ArrayList<ContactEntry>(contacts);
        
        return this.items;
    }
    
    public void releaseResources() {
        context = null;
        items   = null;
        System.gc();
    }
}
