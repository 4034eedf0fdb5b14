package app.zone;

import android.content.DialogInterface;

import task.ZoneListTask;

import common.AppPreferences;

import java.util.ArrayList;

class ZoneSendListClickListener implements DialogInterface.OnClickListener {
    final Zone zone;

    ZoneSendListClickListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs only when the stored account id is greater than 1; otherwise the click is ignored.
        if (AppPreferences.getAccountId(zone.getActivity()) > 1) {
            // All zones selected in the adapter go out as one list task; an empty selection is
            // still passed on.
            ArrayList<Integer> arrayList = zone.zoneAdapter.getSelectedIds();
            new ZoneListTask(zone, arrayList, true).execute();
        }
    } // onClick
} // class ZoneSendListClickListener
