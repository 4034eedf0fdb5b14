/*
 * Toggles the read flag of the tapped place in the zone history, redraws the list and invalidates
 * the options menu so EnterZoneHistory re-decides whether search or delete is shown.
 */
package app.zone;

import android.view.View;
import android.widget.AdapterView;

/**
* Listener for the zone history when items are clicked
*/
class ZoneItemClickListener implements AdapterView.OnItemClickListener {
    final EnterZoneHistory activity;

    ZoneItemClickListener(EnterZoneHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.adapter.getItemAt(position).setRead(
                !activity.adapter.getItemAt(position).isRead());
        activity.adapter.notifyDataSetChanged();
        activity.supportInvalidateOptionsMenu();
    }
}
