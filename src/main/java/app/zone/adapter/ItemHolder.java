/*
 * Caches the title, timestamp and check box views of one PlaceAdapter row, and is kept as that row
 * view's tag.
 */
package app.zone.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemHolder {
    final PlaceAdapter owner;
    public TextView title;
    public TextView price;
    public CheckBox checkBox;

    ItemHolder(PlaceAdapter owner) {
        this.owner = owner;
    }
}
