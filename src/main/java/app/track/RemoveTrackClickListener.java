/*
 * On confirmation, deletes the local tracking summary and history of one track by its id, then
 * requests the current location, whose callback reloads the list.
 */
package app.track;

import android.content.DialogInterface;

import common.LocalDatabase;

import model.TrackingSession;

class RemoveTrackClickListener implements DialogInterface.OnClickListener
{
  final TrackList list;
  final TrackingSession track;

  RemoveTrackClickListener(TrackList list, TrackingSession track)
  {
    this.list = list;
    this.track = track;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    int friendAccountId = this.track.getId();
    LocalDatabase.deleteTrackingSummary(this.list.getActivity(), friendAccountId);
    LocalDatabase.deleteTrackingHistory(this.list.getActivity(), friendAccountId);

    this.list.requestCurrentLocation();
  }
}
