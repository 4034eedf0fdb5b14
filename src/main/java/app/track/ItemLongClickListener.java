/*
 * Long-press handler for the track list: only children of group 2 react, showing a delete menu
 * below API level 11 and starting multi-selection on newer levels.
 */
package app.track;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import model.TrackingSession;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final TrackList list;

  ItemLongClickListener(TrackList list)
  {
    this.list = list;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
    // A group header gives child position -1, so a long press on any header falls through to
    // return false.
    int childPosition = ExpandableListView.getPackedPositionChild(id);
    boolean fromResults = groupPosition == 2;
    boolean confirmDelete = Build.VERSION.SDK_INT < 11;
    if((fromResults) && (childPosition != -1))
      return confirmDelete ? this.list.showTrackMenu((TrackingSession)parent.getItemAtPosition(position)) : this.list.beginSelection(groupPosition, childPosition);
    return false;
  }
}
