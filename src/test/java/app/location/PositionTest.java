/*
 * Exercises the Position tab and the screens it opens, using a registered user and one friend
 * stored as if imported from contacts. Each test routes through the splash into the main activity,
 * then drives the map, the share and receive panes, the options menus, dialogs and started intents
 * on Robolectric's main looper. Sharing is checked end to end: the friend logs in over XMPP and
 * must receive the location message. Received locations are seeded straight into the local
 * database and checked through search, multi-select delete, zone-arrival reload, the history list
 * and the map screen. Static XMPP state is reset after each test so every new user gets a fresh
 * connection.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.Window;
import android.widget.RadioGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ListView;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.json.JSONObject;
import app.chat.ChatRoom;
import app.drabevio.BirdieViewApp;
import common.view.ShareLocationWith;
import app.drabevio.SplashScreen;
import common.AppPreferences;
import common.LocalDatabase;
import testsupport.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class PositionTest {
    /**
     * The application context that seeding, preferences and the database calls use.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private BirdieViewApp main;
    private Position position;
    private int me, friend;
    private String friendPhone, bob;
    private JSONObject friendAccount;
    private ActivityController<BirdieViewApp> mainController;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.up();
    }

    @Before
    public void registeredUserWithFriend() throws Exception {
        AppPreferences.clearAll(app);
        me = LocalServers.registerUser(app, LocalServers.newPhone(), "Ann");
        friendPhone = LocalServers.newPhone();
        friendAccount = LocalServers.createAccount(friendPhone, "Bob");
        // The friend's server account id is also used as the sender id of seeded messages and as
        // the XMPP login suffix.
        friend = friendAccount.getInt("AccountId");
        // As ImportContactsTask stores a friend found among the device contacts.
        bob = "Bob-" + friend + "-";
        // Seeds the friend locally, so the app needs no contact import to list them.
        LocalDatabase.upsertFriend(app, friend, friendPhone, "", "Bob", bob, false, true, false);
    }

    @After
    public void disconnect() {
        common.XmppHandler.getInstance(app).disconnect();
        // A new user each test: the app's static connection would log in the last one again.
        ReflectionHelpers.setStaticField(common.XmppHandler.class, "instance", null);
        // Both the singleton and the shared connection are cleared, since either one alone would
        // still hold the previous user.
        ReflectionHelpers.setStaticField(common.XmppHandler.class, "connection", null);
    }

    /**
     * Idles the main looper and polls up to 300 times, sleeping 100 ms after each miss, so it
     * gives up after roughly 30 s and fails the assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 300 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean() || sleep();
        }
        assertTrue(ok);
    }

    /**
     * Always returns false, so in await's `||` it pauses without marking the wait done. An
     * interrupt only cuts that pause short.
     */
    private static boolean sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        return false;
    }

    /**
     * Takes the same path as a real launch: the splash routes after two seconds, and its intent
     * builds the main activity. The controller is kept so tests can later pause, destroy or send
     * new intents, and the Position fragment is looked up by its "Location" tag.
     */
    private void startOnPositionTab() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        mainController = Robolectric.buildActivity(BirdieViewApp.class, next).setup();
        main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        position = (Position) main.getSupportFragmentManager().findFragmentByTag("Location");
    }

    /**
     * Runs the activity's create and prepare panel callbacks on a fresh menu, so fragment menu
     * items reflect which child pane is visible at that moment.
     */
    private static Menu optionsMenu(android.support.v4.app.FragmentActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    private Menu optionsMenu() {
        return optionsMenu(main);
    }

    /**
     * Each fix has 20 m accuracy and the current time.
     */
    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private LocationManager locations() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The map sits two fragment levels down: Share inside Position, then the map fragment inside
     * Share.
     */
    private GoogleMap map() {
        Fragment share = position.getChildFragmentManager().findFragmentByTag("Share");
        return ((SupportMapFragment) share.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void firstFixMovesTheCameraWhichIsKeptAcrossVisits() {
        // Only the first fix should move the camera. The second, far-away fix must leave it on the
        // first. After the activity is destroyed and rebuilt, the camera must come back to the
        // first fix.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        startOnPositionTab();
        shadowOf(locations()).simulateLocation(fix(52.3791, 4.9003));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locations()).simulateLocation(fix(40.7581, -73.9856));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(52.3791, map().getCameraPosition().target.latitude, 1e-4);
        mainController.pause().stop().destroy();

        startOnPositionTab();
        assertEquals(52.3791, map().getCameraPosition().target.latitude, 1e-4);
        assertEquals(4.9003, map().getCameraPosition().target.longitude, 1e-4);
    }

    @Test
    public void noLocationProviderPromptsForTheSettings() {
        // With both providers off, the prompt is found among all shown dialogs by its message,
        // since other dialogs may also be open.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        startOnPositionTab();
        AlertDialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && main.getString(R.string.enable_location_services).equals(shadowOf((AlertDialog) d).getMessage())) {
                prompt = (AlertDialog) d;
            }
        }
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void shareMyLocationIntoTheChatWithAFriend() throws Exception {
        // The friend logs in as phone_accountId, using the token the server returned, and collects
        // only chat-type messages.
        XMPPTCPConnection bobXmpp = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "Birdieview"));
        bobXmpp.connect();
        bobXmpp.login(friendPhone + "_" + friend, friendAccount.getString("NextConnectionToken"));
        PacketCollector inbox = bobXmpp.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        try {
            shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // The platform geocoder is marked absent, yet the share intent must still carry the
            // full address.
            ShadowGeocoder.setIsPresent(false);
            startOnPositionTab();
            shadowOf(locations()).simulateLocation(fix(40.7581, -73.9856));
            shadowOf(Looper.getMainLooper()).idle();
            main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu().findItem(R.id.share_location));
            // A one-element array lets the lambdas store the intent they polled for.
            Intent[] started = new Intent[1];
            await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals("Times Square, Manhattan, New York, NY, USA", started[0].getStringExtra("address"));

            ShareLocationWith share = Robolectric.buildActivity(ShareLocationWith.class, started[0]).setup().get();
            Menu menu = optionsMenu(share);
            MenuItem search = menu.findItem(R.id.action_search);
            share.onOptionsItemSelected(search);
            SearchView searchView = (SearchView) search.getActionView();
            ListView list = (ListView) share.findViewById(R.id.list);
            // A query that matches no friend lists nothing. The friend's display name lists
            // exactly one, which is then clicked and confirmed.
            searchView.setQuery("nobody", false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getCount());
            searchView.setQuery(bob, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getAdapter().getCount());
            shadowOf(list).performItemClick(0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> (started[0] = shadowOf(share).getNextStartedActivity()) != null);

            // The share screen's result reaches the main activity as a new intent, which must open
            // the chat room that sends the message.
            mainController.pause().newIntent(started[0]).resume();
            Intent chat = shadowOf(main).getNextStartedActivity();
            assertEquals(ChatRoom.class.getName(), chat.getComponent().getClassName());
            Robolectric.buildActivity(ChatRoom.class, chat).setup();
            Message got = null;
            // Polls the friend's inbox up to 300 times at 100 ms each, idling the looper in
            // between so the app's send work runs.
            for (int i = 0; i < 300 && got == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                got = (Message) inbox.nextResult(100);
            }
            String xml = got.toXML().toString();
            // The message must be tagged as a Location chat, with the body "lat,lng".
            assertTrue(xml, xml.contains("chatType='Location'") && xml.contains(">40.7581,-73.9856</chat>"));
            model.ChatMessage row = LocalDatabase.getChatMessages(app, friend, 0, 1).get(0);
            assertEquals("Location", row.type);
            // The stored row keeps "lat,lng|address" in senderName.
            assertEquals("40.7581,-73.9856|Times Square, Manhattan, New York, NY, USA", row.senderName);
        } finally {
            // Always disconnects the friend's session, even when an assertion fails.
            bobXmpp.disconnect();
        }
    }

    @Test
    public void radioBarSwitchesShareAndReceiveWithTheirMenus() {
        // Share is the default pane. Picking receive must hide it and swap the share item for a
        // search item in the options menu.
        startOnPositionTab();
        assertTrue(position.getChildFragmentManager().findFragmentByTag("Share").isVisible());
        assertNotNull(optionsMenu().findItem(R.id.share_location));

        ((RadioGroup) position.getView().findViewById(R.id.radioBar)).check(R.id.receive);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(position.getChildFragmentManager().findFragmentByTag("Receive").isVisible());
        assertTrue(position.getChildFragmentManager().findFragmentByTag("Share").isHidden());
        Menu menu = optionsMenu();
        assertNotNull(menu.findItem(R.id.search));
        assertNull(menu.findItem(R.id.share_location));
    }

    private void received(int from, String type, String content) {
        // The day of the month is 1 + sender % 9, so each sender's messages share one day; for
        // example, sender 12 gives day 4.
        LocalDatabase.insertChatMessage(app, type, from, content, "2026-01-0" + (1 + from % 9) + "T10:00:00", 0, "Received", 1);
    }

    /**
     * Clicks the positive button of the last showing dialog, skipping progress dialogs, then idles
     * so the confirmed action runs.
     */
    private static void confirm() {
        AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
                last = (AlertDialog) d;
            }
        }
        last.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks a row up by its title (the friend's display name), returning -1 when no row matches.
     */
    private static int indexOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((model.ChatMessage) list.getAdapter().getItem(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    private ListView receiveList() {
        startOnPositionTab();
        ((RadioGroup) position.getView().findViewById(R.id.radioBar)).check(R.id.receive);
        shadowOf(Looper.getMainLooper()).idle();
        // Building the menu lets the Receive pane create its menu items before callers use the
        // pane's search view.
        optionsMenu();
        return (ListView) position.getChildFragmentManager().findFragmentByTag("Receive").getView();
    }

    @Test
    public void receivedLocationsSearchDeleteSelectedAndReloadOnZoneArrival() {
        String carl = "Carl-" + friend + "-";
        // The id is offset by 100000 to keep it apart from the friend's real id.
        LocalDatabase.upsertFriend(app, friend + 100000, "+100", "", "Carl", carl, false, true, false);
        received(friend, "Location", "1.0,2.0|Old St");
        received(friend, "Location", "4.0,5.0|New St");
        received(friend + 100000, "Zone", "1:2:Office");
        ListView list = receiveList();
        ReceiveLocation receive = (ReceiveLocation) position.getChildFragmentManager().findFragmentByTag("Receive");
        receive.searchView.setQuery(bob, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Searching for Bob leaves one row, holding his newest location, although two locations
        // were seeded.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("4.0,5.0|New St", ((model.ChatMessage) list.getAdapter().getItem(0)).content);
        receive.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();

        // A long press starts selection mode, and the click adds Carl, so the delete covers both
        // friends.
        list.getOnItemLongClickListener().onItemLongClick(list, null, indexOf(list, bob), 0);
        shadowOf(list).performItemClick(indexOf(list, carl));
        receive.onActionItemClicked(receive.actionMode, receive.actionMode.getMenu().findItem(R.id.item_selection_delete));
        confirm();
        // The sum is -1 only when both lookups return -1, since each is at least -1, so neither
        // friend may remain.
        assertEquals(-1, indexOf(list, bob) + indexOf(list, carl) + 1);
        assertTrue(LocalDatabase.getFriendZoneChats(app, friend).isEmpty());

        received(friend, "Location", "7.0,8.0|Next St");
        // A new message alone is not enough: the zone-arrival broadcast must reload the list so
        // Bob shows again.
        app.sendBroadcast(new Intent("garvelix.drabevio.NOTIFY_ZONE_ARRIVAL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(indexOf(list, bob) >= 0);
    }

    @Test
    public void friendsHistoryOpensAnEntryOnItsMapAndClosesWhenEmpty() {
        received(friend, "Location", "1.5,2.5|Old St");
        received(friend, "Zone", "1:2:Office");
        ListView list = receiveList();
        shadowOf(list).performItemClick(indexOf(list, bob));
        Intent open = shadowOf(main).getNextStartedActivity();
        FriendsLocationHistory history = Robolectric.buildActivity(FriendsLocationHistory.class, open).setup().get();
        ListView entries = (ListView) history.findViewById(R.id.list);
        // Bob's two seeded entries, one location and one zone, both appear in his history.
        assertEquals(2, entries.getAdapter().getCount());

        // Entry 1 is the location, as the address, share and latitude checks below require.
        shadowOf(entries).performItemClick(1);
        Intent onMap = shadowOf(history).getNextStartedActivity();
        ReceiveLocationMap map = Robolectric.buildActivity(ReceiveLocationMap.class, onMap).setup().get();
        com.google.android.gms.maps.model.Marker marker = ((SupportMapFragment) map.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap().getMarkers().get(0);
        assertTrue(marker.isInfoWindowShown());
        assertEquals(bob, marker.getTitle());
        map.onOptionsItemSelected(new RoboMenuItem(R.id.action_address));
        confirm();
        // After the address action is confirmed, a navigation intent must go to the seeded
        // address.
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().endsWith("daddr=Old%20St"));
        map.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(1.5, shadowOf(map).getNextStartedActivity().getDoubleExtra("latitude", 0), 0);
        // After zone assignment is confirmed, the map finishes. Feeding its result back to the
        // history must remove that entry.
        map.onOptionsItemSelected(new RoboMenuItem(R.id.action_zone_assign));
        confirm();
        assertTrue(map.isFinishing());

        shadowOf(history).receiveResult(onMap, android.app.Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals(1, entries.getAdapter().getCount());
        // Deleting the last entry must finish the history and return the friend's account id, with
        // no stored chats left for him.
        entries.getOnItemLongClickListener().onItemLongClick(entries, null, 0, 0);
        history.onActionItemClicked(history.actionMode, history.actionMode.getMenu().findItem(R.id.delete));
        confirm();
        assertTrue(history.isFinishing());
        assertEquals(friend, shadowOf(history).getResultIntent().getIntExtra("accountId", 0));
        assertTrue(LocalDatabase.getFriendZoneChats(app, friend).isEmpty());
    }
}
