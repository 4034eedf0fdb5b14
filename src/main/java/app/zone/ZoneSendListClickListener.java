package app.zone;

import android.content.DialogInterface;

import app.api.DeleteZoneListTask;

import common.AppPreferences;

import java.util.ArrayList;

class ZoneSendListClickListener implements DialogInterface.OnClickListener {
    final Zone zone;

    ZoneSendListClickListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs only for a positive stored account id; otherwise the click is ignored.
        if (AppPreferences.getAccountId(zone.getActivity()) > 0) {
            // All zones selected in the adapter go out as one list task; an empty selection is
            // still passed on.
            ArrayList<Integer> arrayList = zone.zoneAdapter.getSelectedIds();
            new DeleteZoneListTask(zone, arrayList, true).execute();
        }
    } // onClick
} // class ZoneSendListClickListener
