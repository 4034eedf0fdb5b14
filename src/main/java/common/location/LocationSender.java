/*
 * Records the device's own position and pushes it to friends who are tracking it. sendLocation
 * decides whether the point is major. sendLocationUpdate drops small moves and stores the point.
 * broadcastToFriends sends it over XMPP to each active tracking while the app is in the
 * foreground, and sendLocationToFriend retries through LocationRetryTask every 3 seconds while not
 * logged in.
 */
package common.location;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;

import common.AppHelper;
import common.AppPreferences;
import common.BirdieViewApplication;
import common.DistanceCalculator;
import common.LocalDatabase;
import common.XmppHandler;
import common.notify.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import model.Waypoint;

public class LocationSender {

    public static void sendLocation(Context context, double lat, double lon) {
        boolean isRefreshDue = AppHelper.isRefreshDue(context);
        // A due refresh marks the point as major (1); otherwise it is ordinary (0).
        sendLocationUpdate(context, lat, lon, isRefreshDue ? 1 : 0);
    }

    public static void sendLocationUpdate(Context context, double lat, double lon, int majorPoint) {
        float oldLastLat = AppPreferences.getUserTrackLastLatitude(context);
        float oldLastLon = AppPreferences.getUserTrackLastLongitude(context);
        LatLng newPoint = new LatLng(lat, lon);
        double distance = DistanceCalculator.distanceMeters(new LatLng(oldLastLat, oldLastLon), newPoint);
        // Moves shorter than 200 meters from the last stored point are dropped entirely: nothing
        // is stored or sent.
        if (distance < 200) {
            return;
        }
        int trackHide = AppPreferences.getTrackHide(context);
        boolean hasTracklet = AppHelper.hasPendingZones(context);
        // Nothing is recorded while tracking is hidden (trackHide 1) or when no pending zones
        // exist.
        if (trackHide == 1 || !hasTracklet) {
            return;
        }

        // UTC time with no zone suffix or milliseconds, in the form yyyy-MM-ddTHH:mm:ss, stored
        // with the point and sent in the XMPP message.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestamp = dateFormat.format(new Date(System.currentTimeMillis()));
        LocalDatabase.insertSelfPoint(context, lat, lon, timestamp, majorPoint);
        // Saving the new position here makes it the reference for the next 200 m check, even when
        // nothing is broadcast below.
        AppPreferences.setUserTrackLastLatitude(context, (float) lat);
        AppPreferences.setUserTrackLastLongitude(context, (float) lon);
        int countUnsent = LocalDatabase.countUnsentMajorPoints(context);
        // An ordinary point is still sent while older major points remain unsent.
        if (majorPoint == 1 || countUnsent > 0) {
            context.sendBroadcast(new Intent().setAction("garvelix.drabevio.SEND_LOCATION").setPackage(context.getPackageName()));
            broadcastToFriends(context, timestamp, (float) lat, (float) lon);
            AppLog.log(context, "notification", 2, "BirdieView", "location:" + lat + "," + lon + " isMajorPoint:" + majorPoint);
        }
        LocalDatabase.deleteOldSelfPoints(context);
    }

    private static void broadcastToFriends(Context context, String timestamp, float lat, float lon) {
        boolean isAppActive = BirdieViewApplication.isActive();
        if (isAppActive) {
            for (Waypoint wp : LocalDatabase.getActiveTrackingsOrdered(context, true)) {
                // Each friend gets up to 5 retries, 3 seconds apart, if the XMPP session is down.
                sendLocationToFriend(context, wp.id, timestamp, lat, lon, 5);
            }
        }
    }

    static void sendLocationToFriend(Context context, int frdAccountId, String timestamp, float lat, float lon, int retries) {
        XmppHandler xh = XmppHandler.getInstance(context);
        boolean isLoggedIn = xh.isLoggedIn();
        String frdPhoneNum = LocalDatabase.getFriendPhoneNumber(context, frdAccountId);
        int myAccountId = AppPreferences.getAccountId(context);
        if (isLoggedIn) {
            // For phone number P and account 42 the recipient address is P_42@Birdieview.
            String jabberIdFrom = frdPhoneNum + "_" + frdAccountId;
            String to = String.format("%s@%s", jabberIdFrom, "Birdieview");
            xh.sendTrackedLocation(to, myAccountId, frdAccountId, timestamp, lat, lon);
        } else if (retries > 0) {
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one.
            new Handler().postDelayed(new LocationRetryTask(context, frdAccountId, timestamp, lat, lon, retries), 3000);
        } else {
            AppLog.showToast(context, "即時通知我的位置失敗~");
        }
    }
}
