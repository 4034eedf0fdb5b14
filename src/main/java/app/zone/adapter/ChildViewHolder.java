/*
 * Holds the icon, title, subtitle and checkbox of one child row, stored in the row's tag by
 * ExpandableZoneAdapter.
 */
package app.zone.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public CheckBox checkBox;
} // class ChildViewHolder
