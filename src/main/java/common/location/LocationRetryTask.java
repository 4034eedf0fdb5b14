/*
 * Runnable that retries a location send to one friend after a delay by calling
 * LocationSender.sendLocationToFriend with one fewer retry; starting from 5, the fifth retry runs
 * with 0 left and, if still not logged in, ends in the failure message.
 */
package common.location;

import android.content.Context;

final class LocationRetryTask implements Runnable {
    final Context context;
    final int accountId;
    final String timestamp;
    final float latitude;
    final float longitude;
    final int retriesLeft;

    LocationRetryTask(Context context, int accountId, String timestamp, float latitude, float longitude, int retriesLeft) {
        this.context = context;
        this.accountId = accountId;
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.retriesLeft = retriesLeft;
    }

    @Override
    public void run() {
        LocationSender.sendLocationToFriend(context, accountId, timestamp, latitude, longitude, retriesLeft - 1);
    }
}
