package app.location.list;

import android.widget.TextView;

/**
 * Keeps one row's two text views, stored as the row view's tag by EntryAdapter.
 */
class EntryViewHolder {

    public TextView title;
    public TextView detail;
}
