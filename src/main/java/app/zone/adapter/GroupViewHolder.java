/*
 * Holds the header text view of a group row, stored in the row's tag.
 */
package app.zone.adapter;

import android.widget.TextView;

class GroupViewHolder {
    public TextView title;
} // class GroupViewHolder
