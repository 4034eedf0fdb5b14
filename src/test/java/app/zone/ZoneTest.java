/*
 * Drives the Zone tab end to end under Robolectric. Each test seeds zones, friends or enter
 * records straight through the local servers' web API, then opens the tab from the splash screen
 * and acts through menus, map clicks, dialogs and list clicks. Results are read back from the list
 * rows and from the server, so a pass means the app and the server agree. Tests share main, zone
 * and map, which openZoneTab sets, and me, the account registered before each test. paid() must
 * come after openZoneTab because it broadcasts through main. Background work is mostly awaited by
 * polling with waitFor.
 */
package app.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.drabevio.BirdieViewApp;
import app.drabevio.SplashScreen;
import common.AppPreferences;
import common.DateTimeUtils;
import common.Host;
import common.LocalDatabase;
import model.Prediction;
import model.ZoneItem;
import testsupport.LocalServers;

/** The Zone tab's jobs, from the splash screen, against the local servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZoneTest.DeviceGeocoder.class)
public class ZoneTest {
    /**
     * The tab's host activity, set by openZoneTab and used by menu, paid and the broadcasts.
     */
    private BirdieViewApp main;
    private Zone zone;
    private GoogleMap map;
    /**
     * Account id of the user Ann registered before each test; every server call below acts for it.
     */
    private int me;

    /** The device's geocoder: one address line for any point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Every zone row's subtitle in these tests is this line, whatever the zone's center, which
         * is why the expected rows all read "1 High St".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.UK);
            a.setAddressLine(0, "1 High St");
            return List.of(a);
        }
    }

    /**
     * Starts the local web and XMPP servers once for the whole class, before any test registers a
     * user.
     */
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.up();
    }

    /**
     * Wipes preferences and tables so each test starts unregistered, then registers a fresh user
     * whose id becomes me.
     */
    @Before
    public void registered() throws Exception {
        AppPreferences.clearAll(RuntimeEnvironment.getApplication());
        LocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
        // XmppHandler keeps one connection per process: this test's user logs in afresh.
        org.robolectric.util.ReflectionHelpers.setStaticField(common.XmppHandler.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(common.XmppHandler.class, "connection", null);
        me = LocalServers.registerUser(RuntimeEnvironment.getApplication(), LocalServers.newPhone(), "Ann");
    }

    @After
    public void noRowsLeft() {
        // Leaves no zone, friend or record rows for the next test, since the tables are shared by
        // the process.
        LocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so posted UI updates land before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times, idling the looper and sleeping 100 ms each round, so the condition
     * has about 30 seconds; the final assert fails the test if it never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates a zone for me directly on the server, all at the same center, and returns its id,
     * which the response body holds as a bare integer.
     */
    private int zoneOnServer(String name, int radius) throws Exception {
        return Integer.parseInt(LocalServers.call("POST", "Zone/CreateZone", new JSONObject().put("AccountId", me)
                .put("ZoneName", name).put("CenterLatitude", 51.5).put("CenterLongitude", -0.12)
                .put("RadiusInMeter", radius).toString()));
    }

    /** The test's own purchase on the server, which the app learns through its licence check on coming to the foreground. */
    private void paid() throws Exception {
        // A test-only server hook sets the account type on the server side, as a real purchase
        // would.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.at("https://203.0.113.10:250/test-hook/SetAccountType")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject().put("AccountId", me).put("AccountType", "premium")
                .put("ExpiredAt", "2099-01-01T00:00:00").toString().getBytes(StandardCharsets.UTF_8));
        // Anything but 200 means the server did not record the premium type, so the app would
        // never see it.
        assertEquals(200, c.getResponseCode());
        // Coming to the foreground runs the app's licence check, which fetches the new account
        // type.
        main.sendBroadcast(new Intent("garvelix.drabevio.GO_FOREGROUND"));
        // Blocks until the licence check has stored premium in preferences; later steps depend on
        // the premium limits.
        waitFor(() -> "premium".equals(AppPreferences.getAccountType(main)));
    }

    /** Bob, a friend as the app learns one: the server's ImportContacts and the row ImportContactsTask writes. */
    private JSONObject friend() throws Exception {
        String phone = LocalServers.newPhone();
        JSONObject bob = LocalServers.createAccount(phone, "Bob").put("Phone", phone);
        // Links Bob to me on the server the way the app's contact import does.
        LocalServers.call("POST", "Account/ImportContacts", new JSONObject().put("AccountId", me)
                .put("PhoneNumberList", new JSONArray().put(phone)).toString());
        // Writes Bob's local friend row so the friend lists in the app show him without running a
        // real contact import.
        LocalDatabase.upsertFriend(RuntimeEnvironment.getApplication(), bob.getInt("AccountId"), phone, "Friend", "Bob", "Bob",
                false, true, false);
        return bob;
    }

    private void openZoneTab() {
        // The splash screen starts BirdieViewApp on a delay; idling two seconds of looper time
        // lets it fire so getNextStartedActivity returns that intent.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main = Robolectric.buildActivity(BirdieViewApp.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ActionBar bar = main.getSupportActionBar();
        // Tab index 2 is the Zone tab; its fragment is then found under the tag SafetyZone.
        bar.selectTab(bar.getTabAt(2));
        idle();
        zone = (Zone) main.getSupportFragmentManager().findFragmentByTag("SafetyZone");
        map = ((SupportMapFragment) zone.getChildFragmentManager().findFragmentById(R.id.zoneMap)).getMap();
        // After this call zone, map and main are set, so every test must call openZoneTab before
        // touching the tab.
        zone.getView().findViewById(R.id.btnHandle).performClick();
    }

    private ListView zoneList() {
        return (ListView) zone.getView().findViewById(R.id.lvSaveZone);
    }

    private String row(int i) {
        // Builds a fresh row view from the adapter and joins title, subtitle and note with "|",
        // giving strings such as "Home|1 High St|500 m".
        View v = zoneList().getAdapter().getView(i, null, zoneList());
        return ((TextView) v.findViewById(R.id.title)).getText() + "|" + ((TextView) v.findViewById(R.id.subtitle)).getText()
                + "|" + ((TextView) v.findViewById(R.id.note)).getText();
    }

    private void menu(int id) {
        // Clicks an options menu item on main and flushes the looper so any dialog or activity it
        // opens exists afterwards.
        shadowOf(main).clickMenuItem(id);
        idle();
    }

    private static void typeAndConfirm(String text) {
        // Acts on the newest dialog, the one the last menu click opened, by typing into its
        // edtRename field and pressing the positive button.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edtRename)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void savedZonesFromServerFreeSeesAndKeepsOnlyFirstRefreshedOnArrival() throws Exception {
        // Two zones on the server; a free account shows only the first, so one row is expected.
        zoneOnServer("Home", 500);
        zoneOnServer("Work", 1500);
        openZoneTab();
        // The radius 500 shows as "500 m" in the row's note.
        waitFor(() -> zoneList().getCount() == 1 && row(0).equals("Home|1 High St|500 m"));
        // A free user already holding one zone is refused a new one with the limit message.
        menu(R.id.action_add_zone);
        assertEquals(main.getString(R.string.ALT_CONTENT_EXCEED_MAX_NUM_OF_ZONE_FREE_VERSION),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        paid();
        // After upgrading, the arrival broadcast makes the tab reload the list, now with both
        // zones.
        main.sendBroadcast(new Intent("garvelix.drabevio.NOTIFY_ZONE_ARRIVAL"));
        idle();
        assertEquals(2, zoneList().getCount());
        // Row 0 is now Work, and its 1500 m radius is shown as "1.5 km".
        assertEquals("Work|1 High St|1.5 km", row(0));
    }

    @Test
    public void createZoneOnMapNamedStoredOnServerAndLocally() throws Exception {
        openZoneTab();
        menu(R.id.action_add_zone);
        // The first map click sets the center, accept fixes it, and the second click sets the
        // edge.
        map.performMapClick(new LatLng(51.5, -0.12));
        menu(R.id.action_accept);
        // The two points are 0.01 degrees of longitude apart at latitude 51.5, about 692 m, which
        // the row's note must show.
        map.performMapClick(new LatLng(51.5, -0.11));
        menu(R.id.action_save);
        // An empty name is refused with a prompt to name the zone, and nothing is saved.
        typeAndConfirm("");
        assertEquals(main.getString(R.string.ALT_CONTENT_NAME_NEW_ZONE), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        menu(R.id.action_save);
        typeAndConfirm("Park");
        waitFor(() -> zoneList().getCount() == 1 && row(0).equals("Park|1 High St|692 m"));
        // The zone must also exist on the server, not only in the local list.
        assertTrue(serverZones().contains("\"ZoneName\":\"Park\""));
    }

    @Test
    public void placeSearchSuggestsAndPickingMovesTheMap() throws Exception {
        openZoneTab();
        // The search menu item is a private field, read by reflection and expanded to show the
        // search view.
        android.support.v4.view.MenuItemCompat.expandActionView(
                (android.view.MenuItem) org.robolectric.util.ReflectionHelpers.getField(zone, "placeSearchItem"));
        zone.memberSearchView.setQuery("Central P", false);
        ListView results = (ListView) zone.getView().findViewById(R.id.lvSearchResult);
        // The local servers answer the partial query "Central P" with exactly one prediction.
        waitFor(() -> results.getAdapter().getCount() == 1
                && "Central Park, New York, NY, USA".equals(((Prediction) results.getAdapter().getItem(0)).getDescription()));
        results.performItemClick(null, 0, 0);
        // Picking the prediction must move the camera to the place's exact coordinates.
        waitFor(() -> map.getCameraPosition().target.latitude == 40.7829 && map.getCameraPosition().target.longitude == -73.9654);
        Thread.sleep(1000); // the lookup that the collapsed search's empty text starts
        idle();
        // The no-result text must stay hidden once the search has closed.
        assertTrue(!zone.getView().findViewById(R.id.txvNoResult).isShown());
    }

    private int rowOf(int zoneId) {
        // Linear search of the adapter by zone id; returns -1 when the id is absent.
        for (int i = 0; i < zoneList().getCount(); i++) {
            if (((ZoneItem) zoneList().getAdapter().getItem(i)).getId() == zoneId) {
                return i;
            }
        }
        return -1;
    }

    private String serverZones() throws Exception {
        // Fetches up to 20 of me's zones from the server, starting from zone id 0, as raw JSON
        // text.
        return LocalServers.call("GET", "Zone/GetZoneList?accountId=" + me + "&initialZoneId=0&numToFetch=20", null);
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog and flushes the looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void selectRenameAndDeleteZonesOneOrSeveralButNotOneWithFriends() throws Exception {
        // Four zones; paid() and the arrival broadcast below are needed so all four are listed.
        int withFriend = zoneOnServer("School", 300), one = zoneOnServer("Home", 300);
        int a = zoneOnServer("Gym", 300), b = zoneOnServer("Shop", 300);
        openZoneTab();
        paid();
        main.sendBroadcast(new Intent("garvelix.drabevio.NOTIFY_ZONE_ARRIVAL"));
        waitFor(() -> zoneList().getCount() == 4);
        // Marks School as having a friend in it locally, which makes the app refuse to delete it.
        LocalDatabase.upsertFriendInZone(main, withFriend, 999, "");

        zoneList().performItemClick(null, rowOf(one), 0);
        menu(R.id.action_rename);
        typeAndConfirm("Flat");
        waitFor(() -> row(rowOf(one)).startsWith("Flat|"));
        // The match depends on the server writing ZoneId, AccountId and ZoneName in that order.
        assertTrue(serverZones().contains("\"ZoneId\":" + one + ",\"AccountId\":" + me + ",\"ZoneName\":\"Flat\""));
        menu(R.id.action_delete_zone);
        confirm();
        waitFor(() -> zoneList().getCount() == 3);

        zoneList().performItemClick(null, rowOf(withFriend), 0);
        // Deleting a zone that still has a friend in it only shows the refusal message.
        menu(R.id.action_delete_zone);
        assertEquals(main.getString(R.string.ALT_CONTENT_ZONE_WITH_UNREMOVED_BIRDIES),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A long click on that zone is not consumed and starts no action mode, so it cannot be
        // multi-selected.
        assertTrue(!zoneList().getOnItemLongClickListener().onItemLongClick(zoneList(), null, rowOf(withFriend), 0)
                && zone.actionMode == null);

        // A long click on Gym starts the action mode; the plain click on Shop then adds it to the
        // selection.
        zoneList().getOnItemLongClickListener().onItemLongClick(zoneList(), null, rowOf(a), 0);
        zoneList().performItemClick(null, rowOf(b), 0);
        zone.onActionItemClicked(zone.actionMode, new RoboMenuItem(R.id.item_selection_delete));
        confirm();
        // Only School, the zone with a friend, is left locally and on the server.
        waitFor(() -> zoneList().getCount() == 1 && rowOf(withFriend) == 0);
        assertTrue(serverZones().contains("School") && !serverZones().contains("Shop") && !serverZones().contains("Gym"));
    }

    /** Opens FriendsList from the zone menu, ticks the friend in the given section and sends. */
    private void friendsListAction(int menuItem, int group, int sendItem) throws Exception {
        menu(menuItem);
        // The menu click starts FriendsList; it is built from that started intent so it gets the
        // zone extras.
        FriendsList list = Robolectric.buildActivity(FriendsList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ExpandableListView friends = (ExpandableListView) list.findViewById(R.id.list_friend_group);
        // Waits until the chosen section lists exactly one friend, Bob.
        waitFor(() -> friends.getExpandableListAdapter().getChildrenCount(group) == 1);
        // Converts group and first child into the flat list position that performItemClick needs.
        int at = friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        friends.performItemClick(null, at, 0);
        shadowOf(list).clickMenuItem(sendItem);
        // The send is done when the success dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && main.getString(R.string.message_zone_configure_success)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void friendsAddedToAndRemovedFromZoneOnServerAndOverXmpp() throws Exception {
        JSONObject bob = friend();
        int bobId = bob.getInt("AccountId");
        // Bob connects as a plain Smack client with TLS required and records each chat message as
        // XML.
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "Birdieview");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        XMPPTCPConnection bobSide = new XMPPTCPConnection(config);
        List<String> got = new CopyOnWriteArrayList<>();
        bobSide.addPacketListener(p -> got.add(p.toXML().toString()), new MessageTypeFilter(Message.Type.chat));
        bobSide.connect();
        // The XMPP user name is the phone and account id joined by "_", and the connection token
        // serves as the password.
        bobSide.login(bob.getString("Phone") + "_" + bobId, bob.getString("NextConnectionToken"));
        try {
            int home = zoneOnServer("Home", 300);
            openZoneTab();
            waitFor(() -> zoneList().getCount() == 1);
            zoneList().performItemClick(null, 0, 0);

            // Before Bob joins the zone he is listed in section 1; ticking him there and sending
            // adds him.
            friendsListAction(R.id.action_add_friends_to_zone, 1, R.id.action_add_to_zone);
            assertTrue(LocalServers.call("GET", "Zone/GetFriendsInZone?zoneId=" + home, null).contains("\"FriendAccountId\":" + bobId));
            // The app must also tell Bob over XMPP, naming sender, receiver and zone.
            waitFor(() -> got.size() == 1 && got.get(0).contains("<addToZone senderAccountId='" + me
                    + "' receiverAccountId='" + bobId + "'") && got.get(0).contains("zoneId='" + home + "'"));

            // Now in the zone, Bob appears in section 0, from which he is removed.
            friendsListAction(R.id.action_remove_friends_from_zone, 0, R.id.action_delete_place);
            assertEquals("[]", LocalServers.call("GET", "Zone/GetFriendsInZone?zoneId=" + home, null));
            waitFor(() -> got.size() == 2 && got.get(1).contains("<removeFromZone senderAccountId='" + me
                    + "' receiverAccountId='" + bobId + "' zoneId='" + home + "'"));
        } finally {
            // Disconnects Bob's connection even when an assertion fails, so later tests start
            // without it.
            bobSide.disconnect();
        }
    }

    @Test
    public void arrivalHistoryFromServerMultiSelectDelete() throws Exception {
        int bobId = friend().getInt("AccountId");
        int home = zoneOnServer("Home", 300);
        LocalServers.call("POST", "Zone/AddFriendsToZone", new JSONObject().put("ZoneId", home)
                .put("FriendAccountIdList", new JSONArray().put(bobId)).toString());
        // Three enter records for Bob in Home, stored directly on the server.
        for (String at : new String[] { "2026-03-01T08:00:00", "2026-03-02T09:30:00", "2026-03-03T10:00:00" }) {
            LocalServers.call("POST", "Zone/AddZoneEnterRecord", new JSONObject().put("ZoneId", home)
                    .put("FriendAccountId", bobId).put("EnteredAtUtc", at).toString());
        }
        openZoneTab();
        waitFor(() -> zoneList().getCount() == 1);
        zoneList().performItemClick(null, 0, 0);
        menu(R.id.action_zone_enter_history);
        EnterZoneHistory history = Robolectric.buildActivity(EnterZoneHistory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView records = (ListView) history.findViewById(R.id.list_zone);
        // The history screen loads all three records from the server.
        waitFor(() -> records.getAdapter().getCount() == 3);
        View first = records.getAdapter().getView(0, null, records);
        assertEquals("Bob", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Row 0 holds the newest of the three records, shown through the app's own date
        // formatting.
        assertEquals(DateTimeUtils.formatDateTime(history, DateTimeUtils.parseIsoToMillis("2026-03-03T10:00:00")),
                ((TextView) first.findViewById(R.id.timestamp)).getText().toString());

        records.performItemClick(null, 0, 0);
        // Rows 0 and 2 are selected; the delete leaves only the middle record.
        records.performItemClick(null, 2, 2);
        shadowOf(history).clickMenuItem(R.id.action_delete_place);
        waitFor(() -> records.getAdapter().getCount() == 1);
        // The pattern matches a one-element array whose single object holds the middle record's
        // time.
        assertTrue(LocalServers.call("GET", "Zone/GetEnterRecordList?zoneId=" + home, null).matches("\\[\\{[^}]*\"2026-03-02T09:30:00\"}]"));
    }
}
