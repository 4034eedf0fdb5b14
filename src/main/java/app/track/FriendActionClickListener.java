package app.track;

import android.content.DialogInterface;

class FriendActionClickListener implements DialogInterface.OnClickListener
{
  final FriendInfo friendInfo;

  FriendActionClickListener(FriendInfo friendInfo)
  {
    this.friendInfo = friendInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any button calls performAction(1), because which is ignored.
    this.friendInfo.performAction(1);
  }
}
