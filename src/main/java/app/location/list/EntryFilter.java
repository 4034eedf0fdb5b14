/*
 * Narrows EntryAdapter's rows to those whose title contains the query, ignoring case.
 * performFiltering builds the result from the adapter's base list. On its first run it creates
 * that base as a copy of whatever is shown at that moment. publishResults then makes the result
 * the adapter's shown list. Since the base itself is never narrowed, an empty query brings back
 * every row still in the base.
 */
package app.location.list;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import model.ChatMessage;

class EntryFilter extends Filter {

    final EntryAdapter adapter;

    EntryFilter(EntryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // First run only: the base is a copy of the currently shown rows.
        if (adapter.filteredEntries == null)
            synchronized (adapter.lock) {
                adapter.filteredEntries = new ArrayList<ChatMessage>(adapter.entries);
            }

        // A null or empty query returns a copy of the base, so the shown list and the base never
        // become the same object.
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList<ChatMessage> list = new ArrayList<ChatMessage>(adapter.filteredEntries);
                results.values = list;
                results.count = list.size();
            }
        } else {
            // Query and titles are both lowercased with the default locale. For example, "an"
            // matches "Dana" and "ANNA" but not "Bob".
            String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

            ArrayList<ChatMessage> values = adapter.filteredEntries;
            int count = values.size();

            ArrayList<ChatMessage> newValues = new ArrayList<ChatMessage>(count);

            for (int i = 0; i < count; i++) {
                ChatMessage value = values.get(i);
                String valueText = value.title.toLowerCase(Locale.getDefault());

                // Case-insensitive substring match against the whole title
                if (valueText.contains(prefixString.toLowerCase(Locale.getDefault()))) {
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
        // The result replaces the shown list. Zero matches invalidates the data set rather than
        // signalling a change.
        adapter.entries = (ArrayList<ChatMessage>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
