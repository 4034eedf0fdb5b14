package app.track.select;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;

import model.ContactEntry;
import model.SelectableItem;

/**
 * Loads the friends available for tracking from the local database and saves them to items
 */
public class SelectableItemList {
	private ArrayList<SelectableItem> items;

	/**
	 * Every friend starts unchecked. An empty result gives an empty, non-null list.
	 */
	public SelectableItemList(Context context) {
        LinkedList<ContactEntry> dbResult = common.LocalDatabase.getFriendsAvailableForTracking(context);
        
    	items = new ArrayList<SelectableItem>();

		for(ContactEntry ce : dbResult) {
			items.add(new SelectableItem(ce.id, ce.name, false));
		}
	}
	
	public ArrayList<SelectableItem> getItems() {
		return items;
	}
	
	/**
	 * Sets items to null, and performs garbage collection for that object
	 */
	public void release() {
		// getItems returns null after this.
		items = null;
		System.gc();
	}
}
