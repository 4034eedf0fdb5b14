/*
 * Handles the decline button of a tracking request row: on click it looks up the session at the
 * stored group and child positions and passes its id to TrackAdapter.applySelection with false.
 */
package app.track.select;

import android.view.View;

class DeselectClickListener implements View.OnClickListener {
    final TrackAdapter adapter;
    final int groupPosition;
    final int childPosition;

    DeselectClickListener(TrackAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.applySelection(adapter.getTrack(groupPosition, childPosition).getId(), false);
    }
}
