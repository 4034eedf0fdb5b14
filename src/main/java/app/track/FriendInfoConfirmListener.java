/*
 * Dialog handler that opens the purchase info screen over the friend info screen.
 */
package app.track;

import android.content.DialogInterface;
import android.content.Intent;

import app.more.PurchaseInfo;

class FriendInfoConfirmListener implements DialogInterface.OnClickListener
{
  /**
   * The friend info activity serves both as the Context for the Intent and as the activity that
   * starts it.
   */
  final FriendInfo friendInfo;

  FriendInfoConfirmListener(FriendInfo friendInfo)
  {
    this.friendInfo = friendInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any button opens the purchase info, because which is ignored.
    this.friendInfo.startActivity(new Intent(this.friendInfo, PurchaseInfo.class));
  }
}
