/*
 * Filters a ZoneResultAdapter by a case-insensitive substring of each item's name.
 * performFiltering runs on a worker thread, so it copies the adapter's full list under the
 * adapter's lock. On the first run, it first creates that full list from the visible items.
 * publishResults then installs the matches as the visible items on the UI thread.
 */
package app.zone.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import model.ZoneItem;

class ZoneResultFilter extends Filter {
    final ZoneResultAdapter adapter;

    ZoneResultFilter(ZoneResultAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        ArrayList<ZoneItem> snapshot;
        // Copying inside the lock means adapter changes made during matching cannot disturb the
        // loop below.
        synchronized (adapter.lock) {
            if (adapter.allItems == null) {
                adapter.allItems = new ArrayList<ZoneItem>(adapter.items);
            }
            snapshot = new ArrayList<ZoneItem>(adapter.allItems);
        }

        // A null or empty constraint returns the whole unfiltered copy, which restores every row.
        if (prefix == null || prefix.length() == 0) {
            ArrayList<ZoneItem> list = snapshot;
            results.values = list;
            results.count = list.size();
        } else {
            String prefixString = prefix.toString().toLowerCase(Locale.getDefault());
            ArrayList<ZoneItem> values = snapshot;
            int count = values.size();

            ArrayList<ZoneItem> newValues = new ArrayList<ZoneItem>(count);

            for (int i = 0; i < count; i++) {
                ZoneItem value = values.get(i);
                if (value.getName() != null) {
                    String valueText = value.getName().toLowerCase(Locale.getDefault());

                    // Matching is contains, not starts-with: "park" matches "Central Park". Items
                    // with a null name never match a non-empty text.
                    if (valueText.contains(prefixString.toLowerCase(Locale.getDefault()))) {
                        newValues.add(value);
                    }
                }
            } // for each item

            results.values = newValues;
            results.count = newValues.size();
        } // else

        return results;
    } // performFiltering

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The result list becomes the visible list.
        adapter.items = (ArrayList<ZoneItem>) results.values;
        // No matches invalidates the data set instead of just reporting a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    } // publishResults()
} // class ZoneResultFilter
