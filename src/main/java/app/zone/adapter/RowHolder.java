/*
 * Caches the title, subtitle and note views of one ZoneResultAdapter row.
 */
package app.zone.adapter;

import android.widget.TextView;

class RowHolder {
    final ZoneResultAdapter owner;
    public TextView title;
    public TextView subtitle;
    public TextView note;

    RowHolder(ZoneResultAdapter owner) {
        this.owner = owner;
    }
}
