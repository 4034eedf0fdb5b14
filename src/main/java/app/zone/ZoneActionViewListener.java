/*
 * Switches the zone screen between member search and normal map editing as an action-view menu
 * item expands or collapses. Expanding locks the drawer closed, shows the member list and hides
 * the edit, done and next items. Collapsing unlocks the drawer, hides the status text and member
 * list, and empties the member results.
 */
package app.zone;

import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

class ZoneActionViewListener implements MenuItemCompat.OnActionExpandListener {
    final Zone zone;

    ZoneActionViewListener(Zone zone) {
        this.zone = zone;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        zone.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        zone.memberList.setVisibility(View.VISIBLE);

        zone.editItem.setVisible(false);
        zone.doneItem.setVisible(false);
        zone.nextItem.setVisible(false);

        // Returning true lets the expand, and likewise the collapse below, go ahead.
        return true;
    } // onMenuItemActionExpand

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        zone.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        zone.statusText.setVisibility(View.GONE);
        zone.memberList.setVisibility(View.GONE);
        zone.memberAdapter.clear();

        // Items come back according to state rather than all at once: edit only in NORMAL status,
        // done and next only once a center is set.
        zone.editItem.setVisible(zone.zoneStatus == Zone.ZONE_STATUS.NORMAL);
        zone.doneItem.setVisible(zone.center != null);
        zone.nextItem.setVisible(zone.center != null);

        return true;
    } // onMenuItemActionCollapse
} // class ZoneActionViewListener
