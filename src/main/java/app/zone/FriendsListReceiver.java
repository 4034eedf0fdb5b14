package app.zone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ZONE_READY_TIMESTAMP Broadcasts and refreshes the list of
 * friends when they concern the shown zone
 */
class FriendsListReceiver extends BroadcastReceiver {

    final FriendsList activity;

    FriendsListReceiver(FriendsList activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int zoneId = intent.getIntExtra("ZoneId", -1);
        if (activity.zoneId == zoneId) {
            activity.refreshFriends();
        }
    }
}
