package app.zone;

import android.view.View;

class ZoneLocateClickListener implements View.OnClickListener {
    final Zone zone;

    ZoneLocateClickListener(Zone zone) {
        this.zone = zone;
    }

    /**
     * Every click hands drawerContent to the drawer layout.
     */
    @Override
    public void onClick(View v) {
        zone.drawerLayout.h(zone.drawerContent);
    } // onClick
} // class ZoneLocateClickListener
