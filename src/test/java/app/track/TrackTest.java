package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.drabevio.BirdieViewApp;
import app.drabevio.SplashScreen;
import common.AppPreferences;
import common.LocalDatabase;
import testsupport.LocalServers;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private int me;
    private BirdieViewApp main;
    private org.robolectric.android.controller.ActivityController<BirdieViewApp> app;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.up();
    }

    @Before
    public void registered() throws Exception {
        AppPreferences.clearAll(ctx);
        // XmppHandler keeps one connection per process: this test's user logs in afresh.
        org.robolectric.util.ReflectionHelpers.setStaticField(common.XmppHandler.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(common.XmppHandler.class, "connection", null);
        me = LocalServers.registerUser(ctx, LocalServers.newPhone(), "Ann");
        // friends and trackings of earlier tests in this JVM leave the lists
        LocalDatabase.clearTrackingRequests(ctx);
        for (model.ContactEntry f : LocalDatabase.getAllFriends(ctx)) {
            LocalDatabase.deleteTrackingSummary(ctx, f.accountId);
            LocalDatabase.setFriendBlocked(ctx, f.accountId, true);
        }
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    @After
    public void closed() {
        if (app != null) app.pause().stop().destroy();
    }

    /** The friend's side of XMPP: a plain Smack client that keeps what it receives. */
    static final class Peer implements AutoCloseable {
        final XMPPTCPConnection c;
        final List<String> got = new CopyOnWriteArrayList<>();

        Peer(JSONObject account) throws Exception {
            ConnectionConfiguration cfg = new ConnectionConfiguration("127.0.0.1", 5222, "Birdieview");
            cfg.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            c = new XMPPTCPConnection(cfg);
            c.addPacketListener(p -> got.add(p.toXML().toString()), new MessageTypeFilter(Message.Type.chat));
            c.connect();
            c.login(account.getString("PhoneNumber") + "_" + account.getInt("AccountId"), account.getString("NextConnectionToken"));
        }

        boolean heard(String what) {
            for (String m : got) if (m.replace('\'', '"').contains(what)) return true;
            return false;
        }

        void send(int to, String xml) throws Exception {
            Message m = new Message(AppPreferences.getPhoneNum(RuntimeEnvironment.getApplication()) + "_" + to + "@birdieview", Message.Type.chat);
            m.addExtension(new DefaultPacketExtension("x", "") { @Override public String toXML() { return xml; } });
            c.sendPacket(m);
        }

        @Override
        public void close() throws Exception {
            c.disconnect();
        }
    }

    private final java.util.Map<Integer, JSONObject> accounts = new java.util.HashMap<>();

    /** A friend on the server and on this device, as the contact import leaves it. */
    private int friend(String nick) throws Exception {
        String phone = LocalServers.newPhone();
        JSONObject a = LocalServers.createAccount(phone, nick).put("PhoneNumber", phone);
        int id = a.getInt("AccountId");
        accounts.put(id, a);
        LocalServers.call("POST", "Friends/AddFriends", "{\"AccountId\":" + me + ",\"FriendAccountIdList\":[" + id + "]}");
        LocalServers.call("POST", "Friends/AddFriends", "{\"AccountId\":" + id + ",\"FriendAccountIdList\":[" + me + "]}");
        LocalDatabase.upsertFriend(ctx, id, phone, "Friend", nick, nick, false, true, false);
        return id;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private Track trackTab() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        app = Robolectric.buildActivity(BirdieViewApp.class, next).setup();
        main = app.get();
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        return (Track) main.getSupportFragmentManager().findFragmentByTag("Track");
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Object fieldOrNull(Object o, String name) {
        try { return field(o, name); } catch (Exception e) { return null; }
    }

    private static void tracks(int a, int b) throws Exception {
        LocalServers.call("POST", "Track/NewTrackingRequest", "{\"AccountId\":" + a + ",\"FriendAccountIdList\":[" + b + "]}");
        LocalServers.call("PUT", "Track/RespondTrackingRequest?senderAccountId=" + a + "&friendAccountId=" + b + "&isAgree=true", null);
    }

    @Test
    public void tabShowsThreeGroupsAndItsMap() throws Exception {
        int bob = friend("Bob"), cid = friend("Cid"), dan = friend("Dan");
        tracks(me, bob);
        LocalServers.call("POST", "Track/AddTrackRecords", "[{\"AccountId\":" + bob + ",\"Latitude\":51.6,\"Longitude\":-0.12,"
                + "\"TrackAt\":\"2030-01-01T10:00:00\",\"IsMajorPoint\":true,\"IsOfflineMode\":false}]");
        LocalServers.call("POST", "Track/NewTrackingRequest", "{\"AccountId\":" + cid + ",\"FriendAccountIdList\":[" + me + "]}");
        LocalDatabase.upsertTrackingSummary(ctx, dan, 0, 0, "", 0);
        LocalDatabase.updateTrackingActive(ctx, dan, 1, "");
        Track track = trackTab();
        await(() -> track.trackList.adapter != null && track.trackList.adapter.getChildrenCount(2) == 1
                && track.trackList.adapter.getChildrenCount(1) == 1 && track.trackList.adapter.getChildrenCount(0) == 1);
        assertEquals(bob, track.trackList.adapter.getTrack(0, 0).getId());
        assertEquals(11.1, track.trackList.adapter.getTrack(0, 0).getAccuracy(), 0.1);
        assertEquals(2, track.trackList.adapter.getTrack(1, 0).getStatus());
        assertEquals(dan, track.trackList.adapter.getTrack(2, 0).getId());
        await(() -> Integer.valueOf(1).equals(fieldOrNull(main, "trackCount")));
        assertEquals(1, field(main, "trackCount"));

        int eve = friend("Eve");
        LocalServers.call("POST", "Track/NewTrackingRequest", "{\"AccountId\":" + eve + ",\"FriendAccountIdList\":[" + me + "]}");
        ctx.sendBroadcast(new Intent("garvelix.drabevio.REFRESH_TRACKING_PAGE"));
        await(() -> track.trackList.adapter.getChildrenCount(1) == 2);
        await(() -> Integer.valueOf(2).equals(fieldOrNull(main, "trackCount")));

        track.onOptionsItemSelected(new RoboMenuItem(R.id.list_tracking));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(track.trackList.isHidden() && !track.trackMap.isHidden());
        // The action bar now offers the way back to the list.
        android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertNotNull(bar.getMenu().findItem(R.id.map_tracking));
        assertEquals(1, ((com.google.android.gms.maps.GoogleMap) field(track.trackMap, "map")).getMarkers().size());
        track.onOptionsItemSelected(new RoboMenuItem(R.id.map_tracking));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!track.trackList.isHidden());
    }

    private void awaitXmpp() throws Exception {
        await(() -> common.XmppHandler.getInstance(ctx).isLoggedIn());
    }

    @Test
    public void acceptAndDeclineRequests() throws Exception {
        int bob = friend("Bob"), cid = friend("Cid");
        LocalServers.call("POST", "Track/NewTrackingRequest", "{\"AccountId\":" + bob + ",\"FriendAccountIdList\":[" + me + "]}");
        LocalServers.call("POST", "Track/NewTrackingRequest", "{\"AccountId\":" + cid + ",\"FriendAccountIdList\":[" + me + "]}");
        try (Peer b = new Peer(accounts.get(bob)); Peer c = new Peer(accounts.get(cid))) {
            Track track = trackTab();
            awaitXmpp();
            await(() -> track.trackList.adapter != null && track.trackList.adapter.getChildrenCount(1) == 2);
            int first = track.trackList.adapter.getTrack(1, 0).getId();
            android.view.View row = track.trackList.adapter.getChildView(1, 0, false, null, track.trackList.trackListView);
            row.findViewById(R.id.tracking_forward_accept).performClick();
            await(() -> track.trackList.adapter.getChildrenCount(1) == 1 && track.trackList.adapter.getChildrenCount(0) == 1);
            row = track.trackList.adapter.getChildView(1, 0, false, null, track.trackList.trackListView);
            row.findViewById(R.id.tracking_forward_decline).performClick();
            await(() -> track.trackList.adapter.getChildrenCount(1) == 0);
            Peer accepted = first == bob ? b : c, declined = first == bob ? c : b;
            await(() -> accepted.heard("toAgree=\"1\"") && declined.heard("toAgree=\"0\""));
            assertTrue(LocalServers.call("GET", "Track/GetFriendList?accountId=" + first, null).contains("\"FriendAccountId\":" + me));
            assertEquals("{\"RequestInPending\":[],\"RequestToDecide\":[]}", LocalServers.call("GET", "Track/GetUncomfirmedRequests?accountId=" + me, null));
        }
    }

    /** Track menu add_tracking -> TrackInvite, the friend named picked, send. */
    private TrackInvite invite(Track track, String nick) {
        track.onOptionsItemSelected(new RoboMenuItem(R.id.add_tracking));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackInvite.class.getName(), started.getComponent().getClassName());
        TrackInvite invite = Robolectric.buildActivity(TrackInvite.class, started).setup().get();
        android.widget.ListView list = (android.widget.ListView) invite.findViewById(R.id.raw_friend_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (nick.equals(invite.listAdapter.getItemAt(i).getName()))
                list.performItemClick(null, i, i);
        shadowOf(invite).clickMenuItem(R.id.action_send);
        return invite;
    }

    @Test
    public void inviteOneFriendThenFreeLimit() throws Exception {
        int bob = friend("Bob"), cid = friend("Cid");
        try (Peer b = new Peer(accounts.get(bob))) {
            Track track = trackTab();
            awaitXmpp();
            TrackInvite invite = invite(track, "Bob");
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> ctx.getString(R.string.message_friend_invited).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
            await(() -> b.heard("<trackingRequest senderAccountId=\"" + me + "\""));
            assertTrue(LocalServers.call("GET", "Track/GetUncomfirmedRequests?accountId=" + bob, null).contains("\"SenderAccountId\":" + me));

            TrackInvite second = invite(track, "Cid");
            assertEquals(ctx.getString(R.string.message_active_tracking), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.more.PurchaseInfo.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals("{\"RequestInPending\":[],\"RequestToDecide\":[]}", LocalServers.call("GET", "Track/GetUncomfirmedRequests?accountId=" + cid, null));
        }
    }

    /** Clicks the list row of group g, child c (all groups expanded) and opens the FriendInfo it starts. */
    private FriendInfo friendInfo(Track track, int g, int c) {
        int flat = c + 1;
        for (int i = 0; i < g; i++) flat += track.trackList.adapter.getChildrenCount(i) + 1;
        track.trackList.trackListView.performItemClick(null, flat, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendInfo.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FriendInfo.class, started).setup().get();
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendInfoChatStopAndCancel() throws Exception {
        int bob = friend("Bob"), cid = friend("Cid");
        tracks(me, bob);
        LocalServers.call("POST", "Track/NewTrackingRequest", "{\"AccountId\":" + me + ",\"FriendAccountIdList\":[" + cid + "]}");
        try (Peer b = new Peer(accounts.get(bob)); Peer c = new Peer(accounts.get(cid))) {
            Track track = trackTab();
            awaitXmpp();
            await(() -> track.trackList.adapter != null && track.trackList.adapter.getChildrenCount(0) == 1
                    && track.trackList.adapter.getChildrenCount(1) == 1);
            FriendInfo info = friendInfo(track, 0, 0);
            info.findViewById(R.id.btnChat).performClick();
            assertEquals(app.chat.ChatRoom.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
            info.findViewById(R.id.btnRemove).performClick();
            ok();
            await(info::isFinishing);
            assertEquals(0, shadowOf(info).getResultIntent().getIntExtra("ACTION", -1));
            await(() -> b.heard("<trackingStop senderAccountId=\"" + me + "\""));
            assertEquals("[]", LocalServers.call("GET", "Track/GetFriendList?accountId=" + me, null));

            FriendInfo pending = friendInfo(track, 1, 0);
            pending.findViewById(R.id.btnDelete).performClick();
            ok();
            assertEquals(1, shadowOf(pending).getResultIntent().getIntExtra("ACTION", -1));
            shadowOf(main).receiveResult(pending.getIntent(), Activity.RESULT_OK, shadowOf(pending).getResultIntent());
            await(() -> c.heard("<trackingCancel senderAccountId=\"" + me + "\""));
            assertEquals("{\"RequestInPending\":[],\"RequestToDecide\":[]}", LocalServers.call("GET", "Track/GetUncomfirmedRequests?accountId=" + cid, null));
        }
    }

    @Test
    public void trackedFriendsOnMapsRefreshShareHistory() throws Exception {
        int bob = friend("Bob");
        tracks(me, bob);
        LocalServers.call("POST", "Track/AddTrackRecords", "[{\"AccountId\":" + bob + ",\"Latitude\":51.6,\"Longitude\":-0.12,"
                + "\"TrackAt\":\"2030-01-01T10:00:00\",\"IsMajorPoint\":true,\"IsOfflineMode\":false}]");
        try (Peer b = new Peer(accounts.get(bob))) {
            Track track = trackTab();
            awaitXmpp();
            await(() -> track.trackList.adapter != null && track.trackList.adapter.getChildrenCount(0) == 1);
            track.onOptionsItemSelected(new RoboMenuItem(R.id.list_tracking));
            shadowOf(Looper.getMainLooper()).idle();
            com.google.android.gms.maps.GoogleMap all = (com.google.android.gms.maps.GoogleMap) field(track.trackMap, "map");
            await(() -> all.getMarkers().size() == 1);
            all.performInfoWindowClick(all.getMarkers().get(0));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(TrackFriendMap.class.getName(), started.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<TrackFriendMap> screen = Robolectric.buildActivity(TrackFriendMap.class, started).setup();
            TrackFriendMap map = screen.get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals("Bob", map.map.getMarkers().get(0).getTitle());

            shadowOf(map).clickMenuItem(R.id.action_refresh);
            await(() -> b.heard("<refreshLocation senderAccountId=\"" + me + "\""));
            b.send(me, "<currentLocation senderAccountId=\"" + bob + "\" receiverAccountId=\"" + me
                    + "\" utcTimestamp=\"2030-01-01T11:00:00\" latitude=\"51.7\" longitude=\"-0.1\" recordId=\"0\"/>");
            await(() -> Math.abs(map.location.latitude - 51.7) < 1e-4);

            org.robolectric.shadows.ShadowGeocoder.setIsPresent(false); // no Geocoder backend: the app asks the web service
            shadowOf(map).clickMenuItem(R.id.menu_share);
            await(() -> shadowOf(map).peekNextStartedActivity() != null);
            assertEquals(common.view.ShareLocationWith.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

            shadowOf(map).clickMenuItem(R.id.menu_history);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ctx.getString(R.string.alert_generate_link).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

            shadowOf(map).clickMenuItem(R.id.action_refresh); // left before the answer
            screen.pause().stop().destroy();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                    .noneMatch(w -> w.broadcastReceiver instanceof TrackLocationReceiver));
        }
    }

    /** 16 major points of the friend on the server, a minute apart, from 3 h ago. */
    private static void records(int friend) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++)
            b.append(i == 0 ? "[" : ",").append("{\"AccountId\":").append(friend).append(",\"Latitude\":").append(51.5 + i / 100.0)
                    .append(",\"Longitude\":-0.12,\"TrackAt\":\"").append(common.DateTimeUtils.formatIsoTimestamp(System.currentTimeMillis() - 3 * 3600000L + i * 60000L))
                    .append("\",\"IsMajorPoint\":true,\"IsOfflineMode\":false}");
        LocalServers.call("POST", "Track/AddTrackRecords", b + "]");
    }

    /** The server's test hook: my account's type and expiry. */
    private void setAccountType(String type) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(common.Host.at("https://203.0.113.10:250/test-hook/SetAccountType")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"AccountId\":" + me + ",\"AccountType\":\"" + type + "\",\"ExpiredAt\":\"2099-01-01T00:00:00\"}").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    /** SetHistoryRange as the screen before started it: Next, the end set to now (the pickers' own clock is Robolectric's), Done. */
    private static SetHistoryRange range(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SetHistoryRange.class.getName(), started.getComponent().getClassName());
        SetHistoryRange range = Robolectric.buildActivity(SetHistoryRange.class, started).setup().get();
        range.endTabButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        range.endPicker.setSelectedTime(System.currentTimeMillis());
        range.endTabButton.performClick();
        return range;
    }

    private static RouteHistoryMap routeMap(Intent started) {
        assertEquals(RouteHistoryMap.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RouteHistoryMap.class, started).setup().windowFocusChanged(true).get();
    }

    @Test
    public void routeHistoryFreeThenPaid() throws Exception {
        int bob = friend("Bob"), cid = friend("Cid");
        tracks(me, bob);
        records(bob);
        records(cid);
        for (int f : new int[] {bob, cid}) { // this device began both trackings 4 h ago; Cid's has stopped since
            LocalDatabase.upsertTrackingSummary(ctx, f, 0, 0, "", 0);
            LocalDatabase.updateTrackingActive(ctx, f, 1, common.DateTimeUtils.formatIsoTimestamp(System.currentTimeMillis() - 4 * 3600000L));
        }
        Track track = trackTab();
        await(() -> track.trackList.adapter != null && track.trackList.adapter.getChildrenCount(0) == 1
                && track.trackList.adapter.getChildrenCount(2) == 1);
        // free: Bob's map -> history -> the latest 15 points -> range -> route map; another range asks to upgrade
        FriendInfo info = friendInfo(track, 0, 0);
        info.findViewById(R.id.btnTrack).performClick();
        TrackFriendMap map = Robolectric.buildActivity(TrackFriendMap.class, shadowOf(info).getNextStartedActivity()).setup().get();
        shadowOf(map).clickMenuItem(R.id.menu_history);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ctx.getString(R.string.alert_generate_link).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ok();
        RouteHistoryMap route = routeMap(shadowOf(range(map)).getNextStartedActivity());
        com.google.android.gms.maps.GoogleMap m = (com.google.android.gms.maps.GoogleMap) field(route, "map");
        assertEquals(15, m.getMarkers().size());
        assertEquals(14, m.getPolylines().size());
        shadowOf(route).clickMenuItem(R.id.openRouteDialog);
        ok();
        assertEquals(app.more.PurchaseInfo.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());

        // paid (server hook, heard on the next foreground): Cid's stopped tracking -> history fetches the range
        setAccountType("premium");
        ctx.sendBroadcast(new Intent("garvelix.drabevio.GO_FOREGROUND"));
        await(() -> AppPreferences.getAccountType(ctx).equals("premium"));
        FriendInfo stopped = friendInfo(track, 2, 0);
        stopped.findViewById(R.id.btnHistory).performClick();
        await(() -> shadowOf(stopped).peekNextStartedActivity() != null);
        SetHistoryRange range = range(stopped);
        shadowOf(stopped).receiveResult(shadowOf(stopped).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        route = routeMap(shadowOf(stopped).getNextStartedActivity());
        m = (com.google.android.gms.maps.GoogleMap) field(route, "map");
        assertEquals(16, m.getMarkers().size());
        assertEquals(15, m.getPolylines().size());
        m.performMarkerClick(m.getMarkers().get(2));
        org.robolectric.shadows.ShadowGeocoder.setIsPresent(false);
        shadowOf(route).clickMenuItem(R.id.route);
        ok();
        RouteHistoryMap r = route;
        await(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(route).getNextStartedActivity().getAction());
        shadowOf(route).clickMenuItem(R.id.shareLocation);
        await(() -> shadowOf(r).peekNextStartedActivity() != null);
        assertEquals(common.view.ShareLocationWith.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());
    }

    /** A long press on row c of group 2, as the list hands it to its listener. */
    private static void longPress(Track track, int c) {
        android.widget.ExpandableListView list = track.trackList.trackListView;
        int flat = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(2, c));
        list.getOnItemLongClickListener().onItemLongClick(list, null, flat, list.getItemIdAtPosition(flat));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteOldTracksLocally() throws Exception {
        int[] old = {friend("Dan"), friend("Eve"), friend("Fay")};
        for (int f : old) { // trackings this device ran, gone from the server's list
            LocalDatabase.upsertTrackingSummary(ctx, f, 0, 0, "", 0);
            LocalDatabase.updateTrackingActive(ctx, f, 1, "");
        }
        Track track = trackTab();
        await(() -> !track.isLoading() && track.trackList.adapter != null && track.trackList.adapter.getChildrenCount(2) == 3);
        longPress(track, 0);
        android.widget.ExpandableListView list = track.trackList.trackListView;
        list.performItemClick(null, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(2, 1)), 0);
        assertEquals(2, track.trackList.adapter.getCheckedCount());
        int kept = track.trackList.adapter.getTrack(2, 2).getId();
        track.trackList.onActionItemClicked(track.trackList.actionMode, new RoboMenuItem(R.id.menu_track_delete));
        ok();
        await(() -> track.trackList.adapter.getChildrenCount(2) == 1 && !track.isHidden() && track.trackList.actionMode == null);
        assertEquals(kept, track.trackList.adapter.getTrack(2, 0).getId());

        longPress(track, 0);
        track.trackList.onActionItemClicked(track.trackList.actionMode, new RoboMenuItem(R.id.menu_track_delete));
        assertEquals(ctx.getString(R.string.txt_tracking_history_confirm_delete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ok();
        await(() -> track.trackList.adapter.getChildrenCount(2) == 0);
        for (int f : old) assertEquals(null, LocalDatabase.getStartTrackingTime(ctx, f));
    }
}
