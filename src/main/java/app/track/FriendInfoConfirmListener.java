package app.track;

import android.content.DialogInterface;

class FriendInfoConfirmListener implements DialogInterface.OnClickListener
{
  final FriendInfo friendInfo;

  FriendInfoConfirmListener(FriendInfo friendInfo)
  {
    this.friendInfo = friendInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any button runs confirmAction, because which is ignored.
    this.friendInfo.confirmAction();
  }
}
