/*
 * Invites the member behind a tapped search row.
 */
package app.zone;

import android.view.View;
import android.widget.AdapterView;

import model.Prediction;

class ZoneResultClickListener implements AdapterView.OnItemClickListener {
    final Zone zone;

    ZoneResultClickListener(Zone zone) {
        this.zone = zone;
    } // ZoneResultClickListener

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is cast to Prediction, so the list's adapter must hold Prediction
        // objects.
        zone.inviteMember((Prediction) parent.getItemAtPosition(position));
    } // onItemClick
} // class ZoneResultClickListener
