/*
 * Handles long presses on the zone list, with behaviour depending on the platform version.
 */
package app.zone;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import model.ZoneItem;

class ZoneListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Zone zone;

    ZoneListItemLongClickListener(Zone zone) {
        this.zone = zone;
    } // ZoneListItemLongClickListener

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consumed = true;
        // On Honeycomb and later, a zone with zero members starts selection mode, and its result
        // becomes the return value. A zone with members shows the error dialog and returns false,
        // so the press is not consumed. Older versions show the options for the tapped item and
        // always report it consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (zone.countMembers(zone.zoneAdapter.getItemAt(position).getId()) == 0) {
                consumed = zone.startSelectionMode(position);
            } else {
                zone.showErrorDialog();
                consumed = false;
            }
        } else {
            zone.showZoneOptions((ZoneItem) parent.getItemAtPosition(position));
        }
        return consumed;
    } // onItemLongClick
} // class ZoneListItemLongClickListener
