package app.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives zone arrival broadcasts and refreshes the list of places
 * when they concern the shown zone
 */
class ZoneHistoryReceiver extends BroadcastReceiver {

    final EnterZoneHistory activity;

    ZoneHistoryReceiver(EnterZoneHistory activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int zoneId = intent.getIntExtra("ZoneId", -1);
        if (activity.zoneId == zoneId) {
            activity.refreshList();
        }
    }
}
