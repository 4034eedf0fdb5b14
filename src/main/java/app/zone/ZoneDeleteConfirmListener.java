/*
 * Confirms deletion of one zone item, but only passes it to confirmDeleteZone when countMembers
 * reports zero members for its id.
 */
package app.zone;

import android.content.DialogInterface;

import model.ZoneItem;

class ZoneDeleteConfirmListener implements DialogInterface.OnClickListener {
    final Zone zone;
    final ZoneItem item;

    ZoneDeleteConfirmListener(Zone zone, ZoneItem item) {
        this.zone = zone;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A zone that still has members is kept, and the error dialog is shown instead.
        if (zone.countMembers(item.getId()) == 0) {
            zone.confirmDeleteZone(item);
        } else
            zone.showErrorDialog();
    } // onClick
} // class ZoneDeleteConfirmListener
