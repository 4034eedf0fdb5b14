package app.track;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FriendActionClickListener implements DialogInterface.OnClickListener
{
  final Activity friendInfo;

  FriendActionClickListener(Activity friendInfo)
  {
    this.friendInfo = friendInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any button closes the screen with ACTION 1, because which is ignored.
    this.friendInfo.setResult(Activity.RESULT_OK, new Intent().putExtra("ACTION", 1));
    this.friendInfo.finish();
  }
}
