/*
 * Row holder for ZoneListAdapter, keeping a result row's label and its owning adapter.
 */
package app.zone.adapter;

import android.widget.TextView;

class ListItemViewHolder {
    public TextView label;
    final ZoneListAdapter adapter;

    ListItemViewHolder(ZoneListAdapter adapter) {
        this.adapter = adapter;
    }
} // class ListItemViewHolder
