package app.zone;

import android.support.v7.widget.SearchView;

class ZoneSearchQueryListener implements SearchView.OnQueryTextListener {
    final Zone zone;

    ZoneSearchQueryListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Dropping focus ends editing; returning false lets the SearchView run its default submit
        // action.
        zone.zoneSearchView.clearFocus();
        return false;
    } // onQueryTextSubmit

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text changes reach the zone filter only while the drawer is open; otherwise typing is
        // ignored.
        if (zone.drawerLayout.isDrawerOpen(zone.drawerContent)) {
            zone.zoneAdapter.getFilter().filter(newText);
        }
        return false;
    } // onQueryTextChange
} // class ZoneSearchQueryListener
