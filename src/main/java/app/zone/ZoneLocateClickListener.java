package app.zone;

import android.view.View;

class ZoneLocateClickListener implements View.OnClickListener {
    final Zone zone;

    ZoneLocateClickListener(Zone zone) {
        this.zone = zone;
    }

    /**
     * Every click opens the zone drawer.
     */
    @Override
    public void onClick(View v) {
        zone.drawerLayout.openDrawer(zone.drawerContent);
    } // onClick
} // class ZoneLocateClickListener
