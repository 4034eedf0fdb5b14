/*
 * Exercises the app's background work against the running local servers under Robolectric:
 * uploading the device's own track points, answering a friend's XMPP location request, recording a
 * zone arrival, turning a push message into a notification and an opened tab, and dropping and
 * restoring the XMPP session when connectivity changes. Each test gets a freshly registered user
 * and friend in users(). It feeds GPS fixes through the shadow LocationManager with moveTo and
 * runs the services the app started with runStartedServices. It then polls the server or an XMPP
 * packet collector with waitFor until the effect shows. The app's XMPP session is disconnected
 * after every test.
 */
package garvelix.drabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainScreen.waitFor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.drabevio.BirdieViewApp;
import app.drabevio.GCMLauncher;
import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import model.xmpp.CurrentLocation;
import model.xmpp.RefreshLocation;
import model.xmpp.ZoneEnterTimestamp;
import testsupport.LocalServers;
import testsupport.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Rebuilt before every test, so each test works with its own newly registered user and friend.
     */
    private MainScreen s;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class; the servers are started only when one of their ports is closed,
        // and they are left running afterwards.
        LocalServers.up();
    }

    @Before
    public void users() throws Exception {
        // Preferences are cleared before MainScreen registers the new user, because registration
        // writes the account into them; in the other order the new account would be wiped.
        AppPreferences.clearAll(RuntimeEnvironment.getApplication());
        s = new MainScreen();
        // Marks the GPS provider as enabled on the shadow LocationManager before the app starts
        // asking for locations.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void disconnect() {
        XmppHandler.getInstance(RuntimeEnvironment.getApplication()).disconnect();
    }

    /**
     * Delivers one GPS fix stamped with the current time, then idles the main looper so work
     * posted by the fix runs before the caller continues.
     */
    private static void moveTo(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the services the Play-services stand-in started (the system would). */
    private static void runStartedServices() {
        Intent i;
        // Drains the queue of services the app asked to start; only the two tracking services are
        // run, synchronously through onHandleIntent, and any other started service is taken off
        // the queue and ignored.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(LocationTrackingService.class.getName())) {
                Robolectric.buildService(LocationTrackingService.class, i).create().get().onHandleIntent(i);
            } else if (i.getComponent().getClassName().equals(GeofenceService.class.getName())) {
                Robolectric.buildService(GeofenceService.class, i).create().get().onHandleIntent(i);
            }
        }
    }

    private String myRecords() throws Exception {
        // Asks the server for up to ten of my latest track records from the first one; tests
        // search the raw reply text for a coordinate.
        return LocalServers.call("GET", "Track/GetLatestTrackRecord?targetAccountId=" + s.me + "&initialTrackRecordId=0&numToFetch=10", null);
    }

    @Test
    public void ownTrackIsStoredAndUploaded() throws Exception {
        BirdieViewApp app = s.start();
        // Gives the friend a tracking summary and sets its tracking flag to 1 in the local
        // database before any location arrives.
        LocalDatabase.upsertTrackingSummary(app, s.friend, 0, 0, DateTimeUtils.currentIsoTimestamp(), 0);
        LocalDatabase.updateTrackingActive(app, s.friend, 1, "");
        moveTo(48.8566, 2.3522);
        runStartedServices();
        // The point counts as uploaded once the server's record list contains the latitude text
        // 48.8566; an exception while polling counts as not yet.
        waitFor("point uploaded", () -> { try { return myRecords().contains("48.8566"); } catch (Exception e) { return false; } });
        // After the upload, the local database must hold no unsent own points.
        waitFor("point marked sent", () -> LocalDatabase.getUnsentSelfPoints(app).isEmpty());
    }

    @Test
    public void friendAsksForMyLocation() throws Exception {
        BirdieViewApp app = s.start();
        // The request arrives over XMPP, so the app's session must be logged in before the friend
        // sends it.
        waitFor("XMPP logged in", () -> XmppHandler.getInstance(app).isLoggedIn());
        moveTo(40.4168, -3.7038);
        XMPPTCPConnection friend = s.friendXmpp();
        // Collects only packets carrying the currentLocation extension, which is how the reply is
        // picked out.
        PacketCollector answers = friend.createPacketCollector(new PacketExtensionFilter("currentLocation", ""));
        Message ask = new Message(s.myJid(), Message.Type.chat);
        ask.setBody("refreshLocation");
        ask.addExtension(new RefreshLocation(s.friend, s.me));
        // With track hiding set to 1, the first request must go unanswered.
        AppPreferences.setTrackHide(app, 1);
        friend.sendPacket(ask);
        // An absence of an answer cannot be awaited, so the looper is idled for about three
        // seconds (30 rounds of 100 ms) before checking that nothing came.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNull("hidden from followers", answers.pollResult());
        AppPreferences.setTrackHide(app, 0);
        // The same request is sent again with hiding off; this time the point must reach the
        // server and a reply must come back.
        friend.sendPacket(ask);
        waitFor("location answered", () -> { try { return myRecords().contains("40.4168"); } catch (Exception e) { return false; } });
        Packet answer = answers.nextResult(10000);
        friend.disconnect();
        assertTrue(answer.getFrom().startsWith(s.myJid()));
        // The latitude travels as a float, so the comparison allows a 1e-4 tolerance.
        assertEquals(40.4168f, ((CurrentLocation) answer.getExtension("currentLocation", "")).getLatitude(), 1e-4);
    }

    @Test
    public void zoneArrivalIsRecorded() throws Exception {
        // The zone is centred at latitude 51.5 with a 100 m radius; the first fix at 52.5 is a
        // degree north, about 111 km away, so the device starts outside it.
        int zone = s.friendZone(51.5, -0.12);
        moveTo(52.5, -0.12);
        // The friend is known on the device from an earlier session.
        LocalDatabase.upsertFriend(RuntimeEnvironment.getApplication(), s.friend, s.friendPhone, "Friend", "Bob", "Bob", false, true, false);
        s.start();
        String friends = "Zone/GetFriendsInZone?zoneId=" + zone;
        // Polls the zone's friend list until the timestamp string checked here is gone; an
        // exception while polling counts as not yet.
        waitFor("zone stamped ready", () -> { try { return !LocalServers.call("GET", friends, null).contains("0001-01-01"); } catch (Exception e) { return false; } });
        XMPPTCPConnection owner = s.friendXmpp();
        // Arrival notices sent to the zone owner carry the zoneEnterTimestamp extension.
        PacketCollector arrivals = owner.createPacketCollector(new PacketExtensionFilter("zoneEnterTimestamp", ""));
        Thread.sleep(6500); // a fence counts from common.Constants.TIMEOUT_MS after it was added
        // 0.0001 degrees of latitude is about 11 m, so this fix lies inside the 100 m radius and
        // counts as an entry.
        moveTo(51.5001, -0.12);
        runStartedServices();
        String enters = "Zone/GetEnterRecordList?zoneId=" + zone;
        // The arrival is on record once the enter list names my account id.
        waitFor("arrival recorded", () -> { try { return LocalServers.call("GET", enters, null).contains("\"FriendAccountId\":" + s.me); } catch (Exception e) { return false; } });
        Packet arrival = arrivals.nextResult(10000);
        owner.disconnect();
        assertTrue(arrival.getFrom().startsWith(s.myJid()));
        assertEquals(zone, ((ZoneEnterTimestamp) arrival.getExtension("zoneEnterTimestamp", "")).getZoneId());
    }

    @Test
    public void pushShowsNotificationAndTapOpensTab() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "zone").putExtra("alert", "Bob is home")
                .putExtra("sound", "birdie.mp3").putExtra("tabIndex", "3").putExtra("senderAccountId", "" + s.friend);
        // onMessage is called directly on a built service, with the receive intent serving as both
        // the start intent and the message.
        Robolectric.buildService(GCMIntentService.class, push).create().get().onMessage(ctx, push);
        // Takes the first notification the NotificationManager holds; this push must have produced
        // it.
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Bob is home", shadowOf(n).getContentText().toString());

        // The notification's content intent is unwrapped to the Intent it was saved with, and
        // GCMLauncher is started on it as a tap would.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        GCMLauncher launcher = Robolectric.buildActivity(GCMLauncher.class, tap).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        BirdieViewApp app = Robolectric.buildActivity(BirdieViewApp.class, next).setup().get();
        // The push named tabIndex 3, and the main screen is expected on navigation index 2, one
        // lower.
        assertEquals(2, app.getSupportActionBar().getSelectedNavigationIndex());

        // A push that names no sound is shown too.
        Intent silent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Bob shared a route")
                .putExtra("tabIndex", "2").putExtra("senderAccountId", "" + s.friend);
        Robolectric.buildService(GCMIntentService.class, silent).create().get().onMessage(ctx, silent);
        // Two notifications in total are expected, one for each push.
        assertEquals(2, shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void networkLossDisconnectsAndReturnReconnects() throws Exception {
        BirdieViewApp app = s.start();
        XmppHandler xmpp = XmppHandler.getInstance(app);
        waitFor("XMPP logged in", xmpp::isLoggedIn);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both Wi-Fi and mobile info leaves the shadow ConnectivityManager with no
        // network; the broadcast then tells receivers that connectivity changed.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("disconnected", () -> !xmpp.isLoggedIn());
        // Only Wi-Fi is restored, as connected, before the second broadcast.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("reconnected", xmpp::isLoggedIn);
        assertTrue(xmpp.isLoggedIn());
    }
}
