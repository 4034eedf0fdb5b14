/*
 * Dialog button handler that calls openPurchaseInfo on the zone screen, whichever button index it
 * receives.
 */
package app.zone;

import android.content.DialogInterface;

class ZoneCancelClickListener implements DialogInterface.OnClickListener {
    final Zone zone;

    ZoneCancelClickListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        zone.openPurchaseInfo();
    }
} // class ZoneCancelClickListener
