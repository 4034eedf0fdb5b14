/*
 * On confirmation, deletes the stored summary and history of every checked track in group 2, ends
 * the selection, then requests a location so the list reloads.
 */
package app.track;

import android.content.DialogInterface;

import common.LocalDatabase;

class DeleteSelectedClickListener implements DialogInterface.OnClickListener
{
  final TrackList list;

  DeleteSelectedClickListener(TrackList list)
  {
    this.list = list;
  }

  @Override
  public void onClick(DialogInterface dialog, int arg1)
  {
    for(int i = 0; i < this.list.adapter.getChildrenCount(2); i++)
    {
      if(this.list.adapter.getTrack(2, i).isActive())
      {
        int friendAccountId = this.list.adapter.getTrack(2, i).getId();
        LocalDatabase.deleteTrackingSummary(this.list.getActivity(), friendAccountId);
        LocalDatabase.deleteTrackingHistory(this.list.getActivity(), friendAccountId);
      }
    }
    // Finishing the action mode runs onDestroyActionMode, which clears the checked flags, so this
    // must come after the loop that reads them.
    this.list.actionMode.finish();

    this.list.requestCurrentLocation();
  }
}
