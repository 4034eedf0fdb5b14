/*
 * Routes a tap on a child row: during a selection, only children of group 2 toggle their checked
 * state; otherwise the tap opens that track's details.
 */
package app.track;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener
{
  final TrackList list;

  ChildClickListener(TrackList list)
  {
    this.list = list;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    if(this.list.actionMode != null)
    {
      if(groupPosition == 2)
        this.list.toggleSelection(groupPosition, childPosition);
    }
    else
    {
      this.list.selectTrack(groupPosition, childPosition);
      // Outside a selection the tap is left unconsumed; during a selection it is always consumed,
      // even in groups 0 and 1 where nothing happens.
      return false;
    }
    return true;
  }
}
