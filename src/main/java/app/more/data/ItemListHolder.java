/*
 * Does all its work in the constructor: it reads the contacts that
 * LocalDatabase.getFriendsByBlocked returns for the flag true and keeps one LocationRecord per
 * contact, in the same order, carrying only its id and name.
 */
package app.more.data;

import android.content.Context;

import common.LocalDatabase;

import java.util.ArrayList;

import model.ContactEntry;
import model.LocationRecord;

public class ItemListHolder {

	/** Instance item list */
	private ArrayList<LocationRecord> items;
	
	/**
	 * Parameterized constructor
	 * @param context
	 */
	public ItemListHolder(Context context) {
		items = new ArrayList<LocationRecord>();
		
		ArrayList<ContactEntry> data = 
			new ArrayList<ContactEntry>(LocalDatabase.getFriendsByBlocked(context, true));
		
		for(ContactEntry b : data) {
			LocationRecord item = new LocationRecord(
				b.id, b.name);
			
			items.add(item);
		}
	}
	
	/**
	 * Return item list
	 * @return
	 */
	public ArrayList<LocationRecord> getItems() {
		return items;
	}
	
	/**
	 * Clear resources
	 */
	public void clear() {
		// After clear, getItems returns null.
		items = null;
		System.gc();
	}
}
