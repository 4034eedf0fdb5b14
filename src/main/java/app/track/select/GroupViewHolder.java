/*
 * Caches the title view of one tracking group header row.
 */
package app.track.select;

import android.widget.TextView;

class GroupViewHolder {
    public TextView nameView;
}
