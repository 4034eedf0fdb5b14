package app.location.list;

import android.widget.TextView;

/**
 * Keeps one location row's two text views, stored as the row view's tag by LocationAdapter.
 */
class LocationViewHolder {

    public TextView title;
    public TextView detail;
}
