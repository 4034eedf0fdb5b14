/*
 * Drives the main activity against local servers that start once per class, with each test
 * clearing stored preferences and building a fresh MainScreen helper. start() returns the running
 * BirdieViewApp, and the test then polls with waitFor because push registration, zone loading,
 * contact import and XMPP login all finish in the background. Broadcasts stand in for connection
 * and chat events. Private fields such as the popup and the sound pool are read by reflection to
 * check their effects, and the XMPP connection is dropped after every test.
 */
package app.drabevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainScreen.waitFor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import garvelix.drabevio.R;
import model.ContactEntry;
import testsupport.LocalServers;
import testsupport.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Rebuilt before each test; the tests read its friend id and its main-activity controller.
     */
    private MainScreen s;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.up();
    }

    @Before
    public void users() throws Exception {
        // Wiping preferences before building the helper stops one test's stored account, login
        // time or licence from reaching the next.
        AppPreferences.clearAll(RuntimeEnvironment.getApplication());
        s = new MainScreen();
    }

    @After
    public void disconnect() {
        XmppHandler.getInstance(RuntimeEnvironment.getApplication()).disconnect();
    }

    /**
     * Counts successful push-registration requests in the local API log. Callers take a count
     * before start() and wait for it to grow, so lines left by earlier tests don't satisfy the
     * wait.
     */
    private static long pushRegistrations() throws Exception {
        return Files.readAllLines(Paths.get("target/servers/api.log")).stream()
                .filter(l -> l.contains("POST /AppWebApi/api/PushNotification -> 200")).count();
    }

    @Test
    public void startUpWork() throws Exception {
        // The zone id returned here is what the later wait looks for among the user's own zones.
        int zone = s.friendZone(51.5, -0.12);
        long pushes = pushRegistrations();
        BirdieViewApp app = s.start();
        // A read error counts as not done yet, so the wait keeps polling instead of failing.
        waitFor("push token sent", () -> { try { return pushRegistrations() > pushes; } catch (Exception e) { return false; } });
        waitFor("fenced zone loaded", () -> LocalDatabase.getSelfZones(app).stream().anyMatch(m -> m.id == zone));
        waitFor("friend imported", () -> LocalDatabase.getAllFriends(app).stream().anyMatch((ContactEntry c) -> c.accountId == s.friend));
        waitFor("XMPP logged in", () -> XmppHandler.getInstance(app).isLoggedIn());

        // A badge of 2 must show as "2" on tab 3, the chat tab in the order StartTest checks. The
        // custom view appears asynchronously, so the test waits for it before reading.
        app.sendBroadcast(new Intent("garvelix.drabevio.CHAT_UPDATE_BAGDE_NUMBER").putExtra("badge", 2));
        ActionBar bar = app.getSupportActionBar();
        waitFor("chat badge", () -> bar.getTabAt(3).getCustomView() != null);
        assertEquals("2", ((TextView) bar.getTabAt(3).getCustomView().findViewById(R.id.tab_text)).getText().toString());

        bar.selectTab(bar.getTabAt(3));
        // The popup is private, so it is read by reflection. A disconnect broadcast must show it
        // and a connected-and-authenticated broadcast must hide it again.
        PopupWindow popup = ReflectionHelpers.getField(app, "popupWindow");
        app.sendBroadcast(new Intent("garvelix.drabevio.DISCONNECTED"));
        waitFor("popup shown", popup::isShowing);
        app.sendBroadcast(new Intent("garvelix.drabevio.CONNECTED_AND_AUTHENTICATED"));
        waitFor("popup hidden", () -> !popup.isShowing());

        app.sendBroadcast(new Intent("garvelix.drabevio.CHAT_MESSAGE_RECEIVED"));
        SoundPool sounds = ReflectionHelpers.getField(app, "soundPool");
        waitFor("alert sound", () -> shadowOf(sounds).wasResourcePlayed(R.raw.notification_alert));
    }

    @Test
    public void backAsksThenDisconnects() throws Exception {
        BirdieViewApp app = s.start();
        waitFor("XMPP logged in", () -> XmppHandler.getInstance(app).isLoggedIn());
        // The back press opens a confirmation dialog. Its positive button must finish the activity
        // and log out of XMPP, and idling the main looper runs the posted work before the checks.
        app.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isFinishing());
        assertFalse(XmppHandler.getInstance(app).isLoggedIn());
    }

    @Test
    public void loginElsewhereLogsOut() throws Exception {
        // With a login time far in the past stored before start, start-up is expected to raise the
        // lost-authentication dialog.
        AppPreferences.setLoginTime(RuntimeEnvironment.getApplication(), "2000-01-01T00:00:00");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled so a fix can be simulated after logout.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BirdieViewApp app = s.start();
        waitFor("error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.lostBirdieViewAuthenticationErrorMessage), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An account id of 0 shows the stored account was cleared.
        assertEquals(0, AppPreferences.getAccountId(app));
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logging out stops background tracking: a new fix starts no tracking service.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        // The loop above drains every service start queued so far, so the final null check sees
        // only what this fix would start.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void licenceFollowsTheServer() throws Exception {
        // A premium licence expiring one day ahead (86400000 ms) must be adopted from the server.
        s.setAccountType("premium", DateTimeUtils.formatIsoTimestamp(System.currentTimeMillis() + 86400000L));
        BirdieViewApp app = s.start();
        waitFor("premium from the server", () -> "premium".equals(AppPreferences.getAccountType(app)));
        s.setAccountType("premium", "2001-01-01T00:00:00");
        // Cycling pause and resume after the expiry moves into the past must make the app fall
        // back to free.
        s.main.pause().resume();
        waitFor("expired premium back to free", () -> "free".equals(AppPreferences.getAccountType(app)));
    }
}
