/*
 * Forwards a tap on a list row to Blocked.onTrackingDeleted with the row's position, ignoring the
 * view and the id.
 */
package app.more;

import android.view.View;
import android.widget.AdapterView;

class BlockedItemListener implements AdapterView.OnItemClickListener {

    final Blocked blocked;

    BlockedItemListener(Blocked blocked) {
        this.blocked = blocked;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        blocked.onTrackingDeleted(position);
    }
}
