/*
 * Filters the adapter's sessions by a case-insensitive substring of the name. Every group keeps
 * its place, so group positions never shift. On the first run it snapshots the adapter's lists
 * into filteredGroups, which then serves as the unfiltered source for later queries until
 * updateGroups clears it. performFiltering builds new lists on the Filter's worker thread, and
 * publishResults, on the UI thread, swaps them into the adapter's groups.
 */
package app.track.select;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import model.TrackingSession;

class TrackFilter extends Filter {
    final TrackAdapter adapter;

    TrackFilter(TrackAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (adapter.filteredGroups == null) {
            synchronized (adapter.filterLock) {
                // A new outer list holding the same inner lists, so the snapshot shares its
                // sessions with the adapter.
                adapter.filteredGroups = new ArrayList<>(adapter.groups);
            }
        }

        // An empty query returns a copy of the snapshot; its count is the number of groups, not
        // sessions.
        if (constraint == null || constraint.length() == 0) {
            ArrayList<ArrayList<TrackingSession>> list;

            synchronized (adapter.filterLock) {
                list = new ArrayList<>(adapter.filteredGroups);
            }

            results.values = list;
            results.count = list.size();
        } else {
            String prefixString = constraint.toString().toLowerCase(Locale.getDefault());

            ArrayList<ArrayList<TrackingSession>> allList = adapter.filteredGroups;
            int count = allList.size();

            ArrayList<ArrayList<TrackingSession>> nList = new ArrayList<>(count);
            int matches = 0;
            for (int i = 0; i < count; i++) {
                ArrayList<TrackingSession> sublist = allList.get(i);
                ArrayList<TrackingSession> subnlist = new ArrayList<>();
                for (int j = 0; j < sublist.size(); j++) {
                    TrackingSession filterableString = sublist.get(j);
                    String filterableStringName = filterableString.getName().toLowerCase(Locale.getDefault());
                    // The query is lowercased with the default locale, so 'AN' matches any name
                    // containing 'an', such as 'Plan B' or 'ANT'.
                    if (filterableStringName.contains(prefixString.toLowerCase(Locale.getDefault()))) {
                        subnlist.add(sublist.get(j));
                    }
                }
                nList.add(subnlist);
                matches += subnlist.size();
            }
            results.values = nList;
            // Count totals the matches across all groups; zero makes publishResults call
            // notifyDataSetInvalidated instead of notifyDataSetChanged.
            results.count = matches;
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.groups = (ArrayList<ArrayList<TrackingSession>>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
