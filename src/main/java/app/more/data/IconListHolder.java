package app.more.data;

import android.content.Context;

import java.util.ArrayList;

import model.MenuItem2;

public class IconListHolder {

	/** Instance context */
	private Context context;
	
	/** Instance item list */
	private ArrayList<MenuItem2> items;
	
	/**
	 * Parameterized constructor
	 * @param context
	 */
	public IconListHolder(Context context) {
		this.context = context;
		items = new ArrayList<MenuItem2>();
	}
	
	/**
	 * Load items
	 */
	public void loadItems() {
		
		String[] menuTitles = context.getResources().
			getStringArray(2131230735);
		
		// Paired with menuTitles by index; more than eight titles makes the loop throw.
		int menuIcons[] = {
			2130837836,
			2130837835,
			0,
			2130837837,
			2130837838,
			0,
			2130837834,
			2130837833
		};
		
		for(int i = 0; i < menuTitles.length; i++) {
			MenuItem2 item = new MenuItem2(menuTitles[i], menuIcons[i]);
			items.add(item);
		}
	}
	
	/**
	 * Return item list
	 * @return
	 */
	public ArrayList<MenuItem2> getItems() {
		return items;
	}
	
	/**
	 * Clear resources
	 */
	public void clear() {
		context = null;
		items = null;
		System.gc();
	}
}
