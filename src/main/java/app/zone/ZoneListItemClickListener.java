/*
 * Handles taps on the zone list, choosing between selection toggling and plain selection by
 * whether an action mode is active.
 */
package app.zone;

import android.view.View;
import android.widget.AdapterView;

class ZoneListItemClickListener implements AdapterView.OnItemClickListener {
    final Zone zone;

    ZoneListItemClickListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (zone.actionMode != null) {
            // In action mode a zone can be toggled if it has no members or is already selected, so
            // deselecting always works. Selecting a zone that has members shows the error dialog.
            if ((zone.countMembers(zone.zoneAdapter.getItemAt(position).getId()) == 0)
                    || (zone.zoneAdapter.getItemAt(position).isSelected())) {
                zone.toggleZoneSelection(position);
            } else
                zone.showErrorDialog();
        } else {
            zone.selectZone(position);
        }
    } // onItemClick
} // class ZoneListItemClickListener
