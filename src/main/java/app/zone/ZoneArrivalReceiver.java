package app.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the zone list whenever a broadcast is received
 */
class ZoneArrivalReceiver extends BroadcastReceiver {

    final Zone zone;

    ZoneArrivalReceiver(Zone zone) {
        super();
        this.zone = zone;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        zone.populateZoneList();

    }
}
