/*
 * Dialog button handler that, for any button, starts a DeleteZoneTask with the zone screen, the
 * bound item's id and true.
 */
package app.zone;

import android.content.DialogInterface;

import app.api.DeleteZoneTask;

import model.ZoneItem;

class ZoneSendItemClickListener implements DialogInterface.OnClickListener {
    final Zone zone;
    final ZoneItem item;

    ZoneSendItemClickListener(Zone zone, ZoneItem item) {
        this.zone = zone;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int zoneId = item.getId();
        new DeleteZoneTask(zone, zoneId, true).execute();
    } // onClick
} // class ZoneSendItemClickListener
