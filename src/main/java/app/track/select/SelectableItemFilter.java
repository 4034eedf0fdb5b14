/*
 * Filters the adapter's items by a case-insensitive substring of each name. On first use,
 * performFiltering copies the full list into filtered and always searches that copy, so both
 * narrowing and widening a query start from every item. Android runs performFiltering off the UI
 * thread, so filterLock guards the copies; publishResults then installs the result as the
 * adapter's items.
 */
package app.track.select;

import java.util.ArrayList;
import java.util.Locale;

import model.SelectableItem;

/**
 * Filters the adapter's items by name
 *
 */
class SelectableItemFilter extends android.widget.Filter {
	private final SelectableItemAdapter adapter;

	SelectableItemFilter(SelectableItemAdapter adapter) {
		super();
	    this.adapter = adapter;
	}

	/** This is the core filtering method it does the actual filtering */
	@Override
    protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
	    
		//Cache the original values the first time, afterwards searching makes them differ from items
	    if (adapter.filtered == null) {
	        synchronized (adapter.filterLock) {
	            adapter.filtered = new ArrayList<SelectableItem>(adapter.items);
	        }
	    }

	    // A null or empty query returns a copy of the whole snapshot, which restores every item.
	    if (prefix == null || prefix.length() == 0) {
	        synchronized (adapter.filterLock) {
	            ArrayList<SelectableItem> list = new ArrayList<SelectableItem>(adapter.filtered);
	            results.values = list;
	            results.count = list.size();
	        }
	    } else {
	        // The match is a substring test, not a prefix test: the query "an" matches both
	        // "Banana" and "Orange".
	        String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

	        ArrayList<SelectableItem> values = adapter.filtered;
	        int count = values.size();

	        ArrayList<SelectableItem> newValues = new ArrayList<SelectableItem>(count);

	        for (int i = 0; i < count; i++) {
	        	SelectableItem item = values.get(i);
	        	String str = item.getName();
	        	String lowerCaseStr = str.toLowerCase(Locale.getDefault());
	        			
	            if (lowerCaseStr.contains(prefixString.toLowerCase(Locale.getDefault()))) {
	                newValues.add(item);
	            }
	        }

	        results.values = newValues;
	        results.count = newValues.size();
	    }

	    return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
	    adapter.items = (ArrayList<SelectableItem>) results.values;
	    // An empty result invalidates the data set instead of only reporting a change.
	    if (results.count > 0) {
	    	adapter.notifyDataSetChanged();
	    } else {
	    	adapter.notifyDataSetInvalidated();
	    }
	}
}
