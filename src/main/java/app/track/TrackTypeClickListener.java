/*
 * Dialog handler that sets the friend info screen's action to tracking and starts a fetch: free
 * accounts get the history fetch, all other accounts the track fetch.
 */
package app.track;

import android.content.DialogInterface;

import common.AppPreferences;

class TrackTypeClickListener implements DialogInterface.OnClickListener
{
  final FriendInfo friendInfo;

  TrackTypeClickListener(FriendInfo friendInfo)
  {
    this.friendInfo = friendInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.friendInfo.actionType = ActionType.TYPE_TRACK;

    boolean isFreeUser = AppPreferences.getAccountType(this.friendInfo).equals("free");
    if(isFreeUser)
      this.friendInfo.startHistoryFetch();
    else
      this.friendInfo.startTrackFetch();
  }
}
