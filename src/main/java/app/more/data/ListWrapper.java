package app.more.data;

import java.util.ArrayList;

import model.ItemEntry;

public class ListWrapper {

	/** Instance item list */
	private ArrayList<ItemEntry> items;
	
	/**
	 * Parameterized constructor
	 * @param items
	 */
	public ListWrapper(ArrayList<ItemEntry> items) {
		// The caller's list is kept as is, not copied, so later changes to it show through.
		this.items = items;
	}
	
	/**
	 * Return item list
	 * @return
	 */
	public ArrayList<ItemEntry> getItems() {
		return items;
	}
	
	/**
	 * Clear resources
	 */
	public void clear() {
		items = null;
		System.gc();
	}
}
