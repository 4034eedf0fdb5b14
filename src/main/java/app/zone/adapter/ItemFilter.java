/*
 * Filters a PlaceAdapter's rows by a case-insensitive substring of each item's title. The first
 * filter pass copies the adapter's current items into `filteredItems`, which then serves as the
 * unfiltered source for every later pass. `performFiltering` builds a new list from that source on
 * a worker thread. `publishResults` swaps the result in as the adapter's visible `items` and
 * notifies the list.
 */
package app.zone.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import model.ActivityItem;

class ItemFilter extends Filter {
    final PlaceAdapter adapter;

    ItemFilter(PlaceAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // The snapshot is taken only once per item set; `setItems` nulls `filteredItems`, so the
        // next pass copies the new list.
        if (adapter.filteredItems == null) {
            synchronized (adapter.lock) {
                adapter.filteredItems = new ArrayList<>(adapter.items);
            }
        }

        // An empty or null constraint returns a fresh copy of the whole source, restoring every
        // row.
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList<ActivityItem> list = new ArrayList<>(adapter.filteredItems);
                results.values = list;
                results.count = list.size();
            }
        } else {
            String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

            ArrayList<ActivityItem> values = adapter.filteredItems;
            int count = values.size();

            ArrayList<ActivityItem> newValues = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                ActivityItem item = values.get(i);
                String itemName = item.getTitle().toLowerCase(Locale.getDefault());

                // This matches anywhere in the title, not just at its start: "ca" keeps "Downtown
                // Cafe" because "downtown cafe" contains it.
                if (itemName.contains(prefixString.toLowerCase(Locale.getDefault()))) {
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
        adapter.items = (ArrayList<ActivityItem>) results.values;
        // An empty result invalidates the data set instead of just reporting a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
