/*
 * Starts a DeleteZoneTask for the zone held in the screen's zone field, passing true as third
 * argument. It does so only when the stored account id is positive; otherwise the click does
 * nothing.
 */
package app.zone;

import android.content.DialogInterface;

import app.api.DeleteZoneTask;

import common.AppPreferences;

class ZoneSendSelectedClickListener implements DialogInterface.OnClickListener {
    final Zone zone;

    ZoneSendSelectedClickListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppPreferences.getAccountId(zone.getActivity()) > 0) {
            int zoneId = zone.zone.getId();
            new DeleteZoneTask(zone, zoneId, true).execute();
        }
    } // onClick
} // class ZoneSendSelectedClickListener
