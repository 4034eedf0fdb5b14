/*
 * Filters the contact list of a ContactListAdapter by a case-insensitive substring of each
 * contact's name. The first run snapshots the adapter's current items into adapter.filteredItems,
 * and every later query is matched against that snapshot, so a query that is narrowed and then
 * widened still sees every contact. performFiltering runs on the Filter's worker thread and
 * returns a new list. publishResults runs on the UI thread, swaps that list into adapter.items and
 * tells the list view to redraw.
 */
package common.location;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import model.ContactEntry;

class ContactFilter extends Filter {
    final ContactListAdapter adapter;

    ContactFilter(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();

        // Keep a copy of the unfiltered data the first time a filter runs
        if (adapter.filteredItems == null) {
            synchronized (adapter.lock) {
                adapter.filteredItems = new ArrayList<ContactEntry>(adapter.items);
            }
        }

        // An empty or null query returns a fresh copy of the whole snapshot, so publishResults
        // never hands the adapter the snapshot object itself.
        if (constraint == null || constraint.length() == 0) {

            // set the Original result to return
            synchronized (adapter.lock) {
                ArrayList<ContactEntry> list = new ArrayList<ContactEntry>(adapter.filteredItems);
                results.values = list;
                results.count = list.size();
            }
        } else {
            String prefixString = constraint.toString().toLowerCase(Locale.getDefault());

            ArrayList<ContactEntry> values = adapter.filteredItems;
            int count = values.size();

            ArrayList<ContactEntry> newValues = new ArrayList<ContactEntry>(count);

            for (int i = 0; i < count; i++) {
                ContactEntry item = values.get(i);
                // A name matches if the query appears anywhere in it, not only at the start: the
                // query "an" keeps both "Dana" and "Andy".
                if (item.name.toLowerCase(Locale.getDefault()).contains(prefixString.toLowerCase(Locale.getDefault()))) {
                    newValues.add(item);
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // assign the filtered entries back to the adapter
        adapter.items = (ArrayList<ContactEntry>) results.values;

        // let the adapter know about the updated list
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
