/*
 * Copies a broadcast location and time into the open friend info screen, but only when the
 * broadcast's account id matches the friend being shown.
 */
package app.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.DateTimeUtils;

class FriendLocationReceiver extends BroadcastReceiver
{
  final FriendInfo friendInfo;

  FriendLocationReceiver(FriendInfo friendInfo)
  {
    this.friendInfo = friendInfo;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // A missing id defaults to 0, so a broadcast without it is dropped unless the shown friend's
    // id is also 0.
    int friendAccountId = intent.getIntExtra("frdAccountId", 0);
    float latitude = intent.getFloatExtra("latitude", 0.0F);
    float longitude = intent.getFloatExtra("longitude", 0.0F);
    String time = intent.getStringExtra("time");
    if(friendAccountId == this.friendInfo.friendAccountId)
    {
      // The ISO time string is converted to millis and then to the display format.
      this.friendInfo.time = DateTimeUtils.formatDateTime(this.friendInfo, DateTimeUtils.parseIsoToMillis(time));
      this.friendInfo.latitude = latitude;
      this.friendInfo.longitude = longitude;
    }
  }
}
