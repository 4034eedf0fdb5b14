/*
 * Handles the single Delete item of a track's long-press menu by passing that track to a
 * confirmation dialog instead of deleting it directly.
 */
package app.track;

import android.content.DialogInterface;

import model.TrackingSession;

class DeleteTrackClickListener implements DialogInterface.OnClickListener
{
  final TrackList list;
  final TrackingSession track;

  DeleteTrackClickListener(TrackList list, TrackingSession track)
  {
    this.list = list;
    this.track = track;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {this.list.confirmDelete(this.track);
  }
}
