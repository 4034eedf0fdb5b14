/*
 * Action-expand listener that only acts on collapse.
 */
package app.zone;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class ZoneSearchCollapseListener implements MenuItemCompat.OnActionExpandListener {
    final Zone zone;

    ZoneSearchCollapseListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing runs the zone adapter's filter with a null constraint. Both callbacks return
        // true, so expanding and collapsing are never blocked.
        zone.zoneAdapter.getFilter().filter(null);
        return true;
    }
} // class ZoneSearchCollapseListener
