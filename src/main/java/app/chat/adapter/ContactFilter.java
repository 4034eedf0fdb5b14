/*
 * Narrows the contact adapter's list to the contacts whose name contains the typed text, ignoring
 * case. The framework runs performFiltering on a worker thread and publishResults on the UI
 * thread. The filter shares the adapter's items, filteredItems and lock. filteredItems keeps the
 * full list captured before the first filter, while items is overwritten by each result, so every
 * search runs against that full list and not against the previous result.
 */
package app.chat.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import model.ContactEntry;

class ContactFilter extends Filter {
    
    /**
     * Adapter whose items and filteredItems fields this filter reads and replaces.
     */
    final ContactListAdapter owner;
    
    ContactFilter(ContactListAdapter adapter) {
        super();
        owner = adapter;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        
        FilterResults results = new FilterResults();
        
        // The first run captures the current items as the unfiltered source, and setItems resets
        // it to null so the next run captures the new list.
        if(owner.filteredItems==null) {
            synchronized(owner.lock) {
                owner.filteredItems = new ArrayList<ContactEntry>(owner.items);
            }
        }
        
        // A null or empty constraint returns a copy of the full list, so items never points at the
        // same list object as filteredItems.
        if(constraint == null || 
           constraint.length() == 0) {
            
            ArrayList list;
            synchronized(owner.lock) {
                if(owner.filteredItems==null) {
                    owner.filteredItems = new ArrayList<ContactEntry>(owner.items);
                }
                list = new ArrayList<ContactEntry>(owner.filteredItems);
                results.values = list;
                results.count  = list.size();
            }
        } else {
            
            // The match below uses contains, not startsWith, so "an" matches both "Dana" and
            // "Anne".
            final String prefixString = constraint.toString().toLowerCase(Locale.getDefault());
            final ArrayList values;
            synchronized(owner.lock) {
                if(owner.filteredItems==null) {
                    owner.filteredItems = new ArrayList<ContactEntry>(owner.items);
                }
                // The list itself is not copied; it is iterated after the lock is released.
                values = owner.filteredItems;
            }
            final int count = values.size();
            
            final ArrayList<ContactEntry> newValues = new ArrayList<ContactEntry>(count);
            
            ContactEntry value;
            for (int i = 0; i < count; i++) {
                value = (ContactEntry)values.get(i);
                
                if (value.name.toLowerCase(Locale.getDefault()).
                               contains(prefixString.toLowerCase(Locale.getDefault()))) {
                    newValues.add(value);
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
        // The result list becomes the rows shown; an empty result invalidates the list instead of
        // reporting a change.
        owner.items = (ArrayList)results.values;
        if (results.count > 0) {
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
    }
}
