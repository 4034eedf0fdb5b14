/*
 * Builds the rows of a "more" menu by pairing each string in the more_menu_titles resource array
 * with the icon id at the same position in a fixed table. The list starts empty and is filled only
 * by loadItems. After clear, getItems returns null.
 */
package app.more.data;

import android.content.Context;

import java.util.ArrayList;

import garvelix.drabevio.R;
import model.MoreMenuItem;

public class IconListHolder {

	/** Instance context */
	private Context context;
	
	/** Instance item list */
	private ArrayList<MoreMenuItem> items;
	
	/**
	 * Parameterized constructor
	 * @param context
	 */
	public IconListHolder(Context context) {
		this.context = context;
		items = new ArrayList<MoreMenuItem>();
	}
	
	/**
	 * Load items
	 */
	public void loadItems() {
		
		String[] menuTitles = context.getResources().
			getStringArray(R.array.more_menu_titles);
		
		// These positions must line up with the titles array. Two slots hold 0 instead of a
		// drawable id. A titles array longer than these eight entries makes the loop throw
		// ArrayIndexOutOfBoundsException.
		int menuIcons[] = {
			R.drawable.more_ic_pay,
			R.drawable.more_ic_invite,
			0,
			R.drawable.more_ic_privacy,
			R.drawable.more_ic_setting,
			0,
			R.drawable.more_ic_advise,
			R.drawable.more_ic_about
		};
		
		// Each call appends, so calling loadItems twice gives every row twice.
		for(int i = 0; i < menuTitles.length; i++) {
			MoreMenuItem item = new MoreMenuItem(menuTitles[i], menuIcons[i]);
			items.add(item);
		}
	}
	
	/**
	 * Return item list
	 * @return
	 */
	public ArrayList<MoreMenuItem> getItems() {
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
