/*
 * Filter behind SelectAdapter's search. performFiltering runs off the UI thread and builds a new
 * list from the adapter's full copy; publishResults then installs that list as the adapter's
 * items. The first pass snapshots items into filteredItems, so later queries search the original
 * list and not the last result.
 */
package app.register;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import model.ChatMessageInfo;

class SelectAdapterFilter extends Filter {
	final SelectAdapter adapter;
	
	SelectAdapterFilter(SelectAdapter adapter) {
		super();
		this.adapter = adapter;
	} 	
	
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        /* Keep a copy of the full list */
        if (adapter.filteredItems == null) {
	        // The snapshot happens once; every later pass reads filteredItems, while items only
	        // ever holds filtered output.
	        synchronized(adapter.filterLock) {
	        	adapter.filteredItems = new ArrayList<ChatMessageInfo>(adapter.items);
	        }
        }
        /* Check for no phrase to filter */
        if (constraint == null || constraint.length() == 0) {
        	synchronized(adapter.filterLock) {
	        	ArrayList<ChatMessageInfo> copy = 
	        			new ArrayList<ChatMessageInfo>(adapter.filteredItems);
	            results.values = copy;
	            results.count = copy.size();
        	}
        } else {
        	/* Phrase to lower case */
        	String query = constraint.toString().toLowerCase(Locale.getDefault());
        	/* Full list to search in */
        	ArrayList<ChatMessageInfo> filters = adapter.filteredItems;
        	/* Filtered results holder */
            int count = filters.size();
            final ArrayList<ChatMessageInfo> found = new ArrayList<ChatMessageInfo>(count);

            ChatMessageInfo item;
            String lowerItem;
            
            for (int i = 0; i < count; i++) {
                item = filters.get(i);
                // Headers have no chat type, so a non-empty query never returns them.
                if (item.getChatType() == null) continue;
                lowerItem = item.getChatType().toLowerCase(Locale.getDefault());
                // Case-insensitive substring test in the default locale: query "Ger" becomes "ger"
                // and keeps "Germany" and "Algeria".
                if (lowerItem.contains(query.toLowerCase(Locale.getDefault())))
                        found.add(item);
            }
            
            results.values = found;
            results.count = found.size();
        }
        
		return results;
    }	
    
    
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
	    // The list from results becomes the adapter's items, which is what getCount and getView
	    // read.
	    adapter.items = (ArrayList<ChatMessageInfo>) results.values;
	    // An empty result invalidates the data set instead of only signalling a change.
	    if ((results.count > 0))
	    	adapter.notifyDataSetChanged();
	    else 
	    	adapter.notifyDataSetInvalidated();
	}
}
