/*
 * Runs the chat UI end to end under Robolectric against local servers that start once per class.
 * Before each test, Ann is registered through the app and Bob is created on the server; the two
 * are made mutual friends, and Bob logs into XMPP on a raw Smack connection that queues every chat
 * message he gets. Tests drive SplashScreen, the Chat tab, FriendsInfo and ChatRoom. They then
 * trade ChatExtension and ChatStatus packets through bobSends and bobReceives, polling with
 * until() while idling the main looper. newProcess clears XmppHandler's static state before and
 * after each test.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.drabevio.BirdieViewApp;
import app.drabevio.SplashScreen;
import app.chat.adapter.StickerGridAdapter;
import common.AppPreferences;
import common.Host;
import common.LocalDatabase;
import common.XmppHandler;
import model.xmpp.ChatExtension;
import model.xmpp.ChatStatus;
import testsupport.LocalServers;

/**
 * Chat tab jobs for two registered friends: Ann uses the app, Bob is a plain Smack connection to
 * the local prosody with his own account, sending and reading the app's packet extensions.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Context ctx;
    /**
     * Account ids returned by the server for the two users.
     */
    private int ann, bob;
    private String annPhone, bobPhone;
    /**
     * Bob's own connection, opened in twoFriends and closed in disconnect.
     */
    private XMPPTCPConnection bobXmpp;
    /**
     * Filled from Smack's reader thread and drained on the test thread by bobReceives, so it must
     * be a thread-safe queue.
     */
    private final BlockingQueue<Message> toBob = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the class; each test only adds new accounts to it.
        LocalServers.up();
    }

    @Before
    public void twoFriends() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Resets XmppHandler before preferences and tables are wiped, so each test starts with no
        // handler from the previous one.
        newProcess();
        AppPreferences.clearAll(ctx);
        LocalDatabase.clearAllTables(ctx);
        annPhone = LocalServers.newPhone();
        // Ann is registered through the app with the context, while Bob exists only on the server,
        // so only Ann has local app state.
        ann = LocalServers.registerUser(ctx, annPhone, "Ann");
        bobPhone = LocalServers.newPhone();
        JSONObject b = LocalServers.createAccount(bobPhone, "Bob");
        bob = b.getInt("AccountId");
        // Friendship is added in both directions, with one AddFriends call per side.
        LocalServers.call("POST", "Friends/AddFriends", new JSONObject().put("AccountId", ann).put("FriendAccountIdList", new JSONArray().put(bob)).toString());
        LocalServers.call("POST", "Friends/AddFriends", new JSONObject().put("AccountId", bob).put("FriendAccountIdList", new JSONArray().put(ann)).toString());
        // As ImportContactsTask stores a friend the server answers with (no contacts provider here).
        LocalDatabase.upsertFriend(ctx, bob, bobPhone, "Friend", "Bob", "Bob", false, true, false);

        // Bob joins the Birdieview domain on port 5222, with TLS required.
        ConnectionConfiguration config = new ConnectionConfiguration(Host.at("203.0.113.10"), 5222, "Birdieview");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        bobXmpp = new XMPPTCPConnection(config);
        bobXmpp.connect();
        // The XMPP user name is phone_accountId, and the password is the NextConnectionToken
        // returned by account creation.
        bobXmpp.login(bobPhone + "_" + bob, b.getString("NextConnectionToken"));
        // The filter admits only chat-type Messages, which is why the cast in the listener holds.
        bobXmpp.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet p) {
                toBob.add((Message) p);
            }
        }, new MessageTypeFilter(Message.Type.chat));
    }

    @After
    public void disconnect() throws Exception {
        // Bob disconnects first, then the app's handler is reset as if for a new process.
        bobXmpp.disconnect();
        newProcess();
    }

    /** As in a new process on a device: no XMPP connection or handler of an earlier run survives. */
    private static void newProcess() throws Exception {
        // Disconnects the live handler before its statics are nulled, so its connection is closed
        // rather than left unreferenced.
        XmppHandler.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        // Nulls the private static fields instance and connection by reflection, so neither the
        // handler nor the connection of the previous test stays reachable. Renaming either field
        // makes this throw NoSuchFieldException.
        for (String f : new String[] {"instance", "connection"}) {
            java.lang.reflect.Field field = XmppHandler.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times, 100 ms apart, which is about 30 seconds, and idles the main
        // looper each round so posted UI work runs.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A final idle and check, so the assertion reports failure when time runs out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** SplashScreen, the main activity, the Chat tab. */
    private BirdieViewApp chatTab() throws Exception {
        // setup() takes the splash to resumed, and the two-second idle lets its delayed start of
        // the next activity fire.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The main activity is built from the intent the splash recorded, so it keeps that
        // intent's extras.
        BirdieViewApp main = Robolectric.buildActivity(BirdieViewApp.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ActionBar bar = main.getSupportActionBar();
        // Selecting the tab at index 3 attaches the Chat fragment, and idling lets that
        // transaction run.
        bar.selectTab(bar.getTabAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Chat chat(BirdieViewApp main) {
        // The Chat fragment sits in fragmentFrame of the main activity's layout.
        return (Chat) main.getSupportFragmentManager().findFragmentById(garvelix.drabevio.R.id.fragmentFrame);
    }

    /** Friends list -> FriendsInfo. */
    private FriendsInfo friendInfo(BirdieViewApp main) throws Exception {
        Friends friends = chat(main).friendsFragment;
        int i = 0;
        // Finds the position of Bob's row; that index is passed as both the position and the id of
        // the click.
        while (friends.friendAdapter.getEntry(i).accountId != bob) {
            i++;
        }
        ((ListView) friends.getView()).performItemClick(null, i, i);
        // Robolectric only records the started intent, so FriendsInfo is built from it by hand.
        return Robolectric.buildActivity(FriendsInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Friends list -> FriendsInfo -> chat button -> ChatRoom, logged in to prosody. */
    private ChatRoom openRoom(BirdieViewApp main) throws Exception {
        FriendsInfo info = friendInfo(main);
        // The chat button records a ChatRoom intent, which is built next.
        info.findViewById(R.id.chat_button).performClick();
        ChatRoom room = Robolectric.buildActivity(ChatRoom.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The room logs in asynchronously, so the test waits for the handler to report logged in
        // before anything is sent.
        until(() -> XmppHandler.getInstance(ctx).isLoggedIn());
        // Delivers window focus to the room by hand, as a room on screen would receive it.
        room.onWindowFocusChanged(true);
        return room;
    }

    private static String status(ChatRoom room, int id) {
        // Chat rows keep their send status in content; null means the id is not in the adapter.
        model.Message m = room.messageAdapter.getMessageById(id);
        return m == null ? null : m.content;
    }

    private Message bobReceives() throws InterruptedException {
        Message m = null;
        // Waits up to 150 rounds of 100 ms, about 15 seconds, idling the looper so the app's send
        // work can proceed, and fails if nothing arrives.
        for (int i = 0; i < 150 && m == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            m = toBob.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(m);
        return m;
    }

    private void bobSends(String type, String content, int chatId) throws Exception {
        // Addressed to Ann's phone_accountId JID in the Birdieview domain, the same way Bob's own
        // login is formed.
        Message m = new Message(annPhone + "_" + ann + "@Birdieview", Message.Type.chat);
        // The body names the extension type, and the payload travels in the chat extension.
        m.setBody("chat");
        // Bob is the sender and Ann the receiver, with the caller's type, content and chat id, not
        // marked as a duplicate.
        m.addExtension(new ChatExtension(bob, ann, content, common.DateTimeUtils.currentIsoTimestamp(), type, chatId, false));
        bobXmpp.sendPacket(m);
    }

    @Test
    public void tabSwitchesFriendsAndHistoryWithUnreadBadge() throws Exception {
        // The check compares against the count at the start, so it does not depend on rows already
        // stored.
        int before = LocalDatabase.getTotalUnreadCount(ctx);
        BirdieViewApp main = chatTab();
        Chat chat = chat(main);
        // The Friends view shows first and History starts hidden.
        assertTrue(chat.historyFragment.isHidden());
        ((RadioGroup) chat.getView().findViewById(R.id.chat_radio_group)).getChildAt(1).performClick();
        // Idling lets the hide and show transaction run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.friendsFragment.isHidden());
        until(() -> XmppHandler.getInstance(ctx).isLoggedIn());
        bobSends("Message", "hi Ann", 1);
        // Bob's incoming message must raise the stored unread total by exactly one.
        until(() -> LocalDatabase.getTotalUnreadCount(ctx) == before + 1);
        // Waits for the tab's custom view, which carries the badge text.
        until(() -> main.getSupportActionBar().getTabAt(3).getCustomView() != null);
        // The badge shows the new unread total as a plain number.
        assertEquals("" + (before + 1), ((TextView) main.getSupportActionBar().getTabAt(3).getCustomView().findViewById(garvelix.drabevio.R.id.tab_text)).getText().toString());
        // The newest History row comes first, and its chatType field holds the last message text.
        assertEquals("hi Ann", chat.historyFragment.adapter.getItemAt(0).chatType);
    }

    @Test
    public void textWithMarkupGoesToFriendAndBack() throws Exception {
        ChatRoom room = openRoom(chatTab());
        ((EditText) room.findViewById(R.id.textInput)).setText("1 < 2 & \"so\"");
        // The text contains double quotes, '<' and '&'.
        room.findViewById(R.id.sendButton).performClick();
        ChatExtension sent = (ChatExtension) bobReceives().getExtension("chat", "");
        // Bob receives each double quote preceded by a backslash, while '<' and '&' arrive
        // unchanged after XML unescaping.
        assertEquals("1 < 2 & \\\"so\\\"", sent.getText());
        // Markup in an incoming message must survive parsing.
        bobSends("Message", "a<b & c", 5);
        // Waits for a third row, then expects Bob's text at index 2 in senderName, where chat rows
        // keep their text.
        until(() -> room.messageAdapter.getCount() == 3);
        assertEquals("a<b & c", room.messageAdapter.getMessage(2).senderName);
    }

    @Test
    public void friendsSearchAndProfileBlockUnlessInAZone() throws Exception {
        BirdieViewApp main = chatTab();
        Friends friends = chat(main).friendsFragment;
        // Search ignores case, so "bO" filters the list down to Bob alone.
        new FriendsSearchListener(friends).onQueryTextChange("bO");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, friends.friendAdapter.getCount());
        assertEquals("Bob", friends.friendAdapter.getEntry(0).name);
        // While Bob is stored in zone 77, the block button opens a dialog titled with
        // unblock_user_title.
        LocalDatabase.upsertFriendInZone(ctx, 77, bob, "");
        FriendsInfo info = friendInfo(main);
        info.findViewById(R.id.btn_block_unblock_user).performClick();
        assertEquals(info.getString(R.string.unblock_user_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Once Bob is out of the zone, confirming the dialog blocks him and closes FriendsInfo.
        LocalDatabase.deleteFriendInZone(ctx, 77, bob);
        info.findViewById(R.id.btn_block_unblock_user).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> info.isFinishing());
        // The block is stored locally and can be found by id or by phone.
        assertTrue(LocalDatabase.isBlockedByIdOrPhone(ctx, bob, bobPhone));
    }

    @Test
    public void historyOpensAConversationAndDeletesTheSelection() throws Exception {
        for (int f = 901; f <= 902; f++) { // two older conversations kept on the device
            LocalDatabase.upsertFriend(ctx, f, "+1555000" + f, "Friend", "F" + f, "F" + f, false, true, false);
            // f - 900 gives day 1 for F901 and day 2 for F902, so F902 is the newer of the two,
            // and both are older than Bob's new message.
            LocalDatabase.upsertChatSummary(ctx, f, "old", "2020-01-0" + (f - 900) + "T00:00:00Z");
        }
        BirdieViewApp main = chatTab();
        ((RadioGroup) chat(main).getView().findViewById(R.id.chat_radio_group)).getChildAt(1).performClick();
        until(() -> XmppHandler.getInstance(ctx).isLoggedIn());
        bobSends("Message", "see you", 9);
        History history = chat(main).historyFragment;
        // Three conversations, newest first, with Bob's on top.
        until(() -> history.adapter.getCount() == 3 && history.adapter.getItemAt(0).senderId == bob);
        ListView list = (ListView) history.getView();
        // Tapping a row opens the chat, passing that friend's id and phone in the intent.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(bob, open.getIntExtra("frdAccountId", -1));
        assertEquals(bobPhone, open.getStringExtra("FrdPhoneNum"));
        // A long click starts selection mode with Bob's row selected.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isShown());
        list.performItemClick(null, 1, 1); // F902, tapped into the selection
        // Bob's row and F902's row are selected.
        assertEquals(2, history.adapter.countSelected());
        // clear_all asks for confirmation, then deletes the selected conversations.
        history.onActionItemClicked(history.actionMode, new RoboMenuItem(R.id.clear_all));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete, the list stays shown and the Chat tab is not full screen.
        assertTrue(!chat(main).isFullScreen() && list.isShown());
        assertTrue(!LocalDatabase.hasChatSummary(ctx, bob) && !LocalDatabase.hasChatSummary(ctx, 902));
        // Deleting a conversation also deletes its stored messages.
        assertTrue(LocalDatabase.getChatMessages(ctx, bob, 0, 20).isEmpty());
        assertEquals(1, history.adapter.getCount());
        // Only F901 remains.
        assertEquals(901, history.adapter.getItemAt(0).senderId);
    }

    @Test
    public void sentMessageIsDeliveredThenReadAndTheFriendLearnsWhatWasSeen() throws Exception {
        // Bob's client sends delivery receipts on its own; the test then waits for the row to read
        // Sent.
        DeliveryReceiptManager.getInstanceFor(bobXmpp).enableAutoReceipts();
        ChatRoom room = openRoom(chatTab());
        ((EditText) room.findViewById(R.id.textInput)).setText("are you there?");
        room.findViewById(R.id.sendButton).performClick();
        ChatExtension sent = (ChatExtension) bobReceives().getExtension("chat", "");
        // The chat id in the extension identifies the row in Ann's adapter.
        int id = sent.getChatId();
        until(() -> "Sent".equals(status(room, id)));
        // Once the message is sent, it must no longer be listed among the failed chats.
        until(() -> LocalDatabase.getFailedChats(ctx, 100, "9999").stream().noneMatch(m -> m.id == id));
        Message seen = new Message(annPhone + "_" + ann + "@Birdieview", Message.Type.chat);
        seen.setBody("chatStatus");
        // A ChatStatus from Bob naming that chat id must turn the row to Read.
        seen.addExtension(new ChatStatus(bob, ann, id));
        bobXmpp.sendPacket(seen);
        until(() -> "Read".equals(status(room, id)));
        // When Bob replies with chat id 12, the app must answer with a ChatStatus whose last seen
        // id is 12. The loop skips any message Bob gets that has no ChatStatus extension.
        bobSends("Message", "yes", 12);
        ChatStatus status = null;
        while (status == null) {
            status = (ChatStatus) bobReceives().getExtension("chatStatus", "");
        }
        assertEquals(12, status.getLastSeenChatId());
    }

    private View row(ChatRoom room, int id) {
        // Builds a fresh view for the row with that id so its children can be clicked, and returns
        // null if no row has it.
        for (int i = 0; i < room.messageAdapter.getCount(); i++) {
            if (room.messageAdapter.getMessage(i).id == id) {
                return room.messageAdapter.getView(i, null, (ListView) room.findViewById(R.id.messageList));
            }
        }
        return null;
    }

    @Test
    public void stickerAndPickedImageOutLocationAndImageInOnMapAndFullScreen() throws Exception {
        ChatRoom room = openRoom(chatTab());
        // Opens the sticker panel, whose first grid gets its adapter asynchronously.
        room.findViewById(R.id.stickerToggle).performClick();
        until(() -> room.stickers[0].gridView != null && room.stickers[0].gridView.getAdapter() != null);
        GridView grid = room.stickers[0].gridView;
        // Tapping the first sticker sends a Sticker chat whose text is that sticker's name.
        grid.performItemClick(null, 0, 0);
        ChatExtension sticker = (ChatExtension) bobReceives().getExtension("chat", "");
        assertEquals("Sticker", sticker.getChatType());
        assertEquals(((StickerGridAdapter) grid.getAdapter()).getEntry(0).name, sticker.getText());

        // Location content is latitude and longitude as comma-separated text.
        bobSends("Location", "51.5007,-0.1246", 20);
        // Once processed, the row's text contains a "|" and then splits on it into exactly two
        // parts.
        until(() -> room.messageAdapter.getCount() > 0 && room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1).senderName.contains("|"));
        until(() -> room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1).senderName.split("\\|").length == 2);
        // Tapping the location opens HistoryLocationMap with the coordinates as extras.
        row(room, room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1).id).findViewById(R.id.containerLocation).performClick();
        Intent map = shadowOf(room).getNextStartedActivity();
        assertEquals(HistoryLocationMap.class.getName(), map.getComponent().getClassName());
        HistoryLocationMap shown = Robolectric.buildActivity(HistoryLocationMap.class, map).setup().get();
        assertEquals(51.5007, map.getDoubleExtra("latitude", 0), 1e-6);
        assertNotNull(shown.getSupportActionBar().getTitle());

        // Bob uploads a 4x4 PNG through the ChatImage API, and the reply carries ImageId and
        // ImageFileId.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        JSONObject up = new JSONObject(LocalServers.call("POST", "ChatImage", new JSONObject().put("SenderAccountPhoneNum", bobPhone)
                .put("FriendAccountPhoneNum", annPhone).put("ImageBase64String", android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP)).toString()));
        // Image content is ImageId|ImageFileId.
        bobSends("Image", up.getInt("ImageId") + "|" + up.getString("ImageFileId"), 21);
        until(() -> {
            model.Message m = room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1);
            // Waits until the newest row is an Image with a non-empty senderName, which holds the
            // file name.
            return "Image".equals(m.type) && !m.senderName.isEmpty();
        });
        model.Message img = room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1);
        // Tapping the photo opens Gallery with that file name in the FileName extra.
        row(room, img.id).findViewById(R.id.imgPhoto).performClick();
        Intent full = shadowOf(room).getNextStartedActivity();
        assertEquals(img.senderName, full.getStringExtra("FileName"));
        Robolectric.buildActivity(Gallery.class, full).setup();

        java.io.File picked = new java.io.File(ctx.getCacheDir(), "picked.png");
        java.nio.file.Files.write(picked.toPath(), png.toByteArray());
        // Feeds the picked file back as the image picker's result under request code 100.
        room.onActivityResult(100, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        ChatExtension image = null;
        // Skips Bob's other messages until an Image chat arrives.
        while (image == null || !"Image".equals(image.getChatType())) {
            image = (ChatExtension) bobReceives().getExtension("chat", "");
        }
        String[] ids = image.getText().split("\\|");
        // Fetches the uploaded image by the two ids the app sent and expects ResultCode 1; "+" in
        // the phone is percent-encoded for the query.
        JSONObject got = new JSONObject(LocalServers.call("GET", "ChatImage?friendAccountPhoneNum=" + bobPhone.replace("+", "%2B")
                + "&chatImageId=" + ids[0] + "&imageFileId=" + ids[1], null));
        assertEquals(1, got.getInt("ResultCode"));
    }

    @Test
    public void olderPageLoadsOnScrollUpAndAFailedTextIsResentThenDeleted() throws Exception {
        for (int i = 0; i <= 20; i++) {
            // Stores 21 rows with seconds 00 to 20 and chat ids 1 to 21. The room first shows from
            // old 1 at index 1, which leaves old 0 to load later.
            LocalDatabase.insertChatMessage(ctx, "Message", bob, "old " + i, String.format("2020-01-01T10:00:%02d", i), 0, "Replied", i + 1);
        }
        // A finger on the screen: a list whose rows take no clicks moves only in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ChatRoom room = openRoom(chatTab());
        // Waits until the room reports that older rows exist.
        until(() -> room.canLoadOlder);
        assertEquals("old 1", room.messageAdapter.getMessage(1).senderName);
        ((ListView) room.findViewById(R.id.messageList)).setSelection(0);
        // Selecting position 0 scrolls to the top and loads the older page, after which old 0 sits
        // at index 1.
        until(() -> "old 0".equals(room.messageAdapter.getMessage(1).senderName));

        ((EditText) room.findViewById(R.id.textInput)).setText("lost");
        // Sending while disconnected must mark the message Failed, both in the adapter and in the
        // database.
        XmppHandler.getInstance(ctx).disconnect();
        room.findViewById(R.id.sendButton).performClick();
        until(() -> "Failed".equals(room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1).content));
        int failed = room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1).id;
        assertEquals("Failed", LocalDatabase.getChatMessages(ctx, bob, 0, 1).get(0).content);
        // Reconnects and waits for login before retrying.
        XmppHandler.getInstance(ctx).ensureConnected();
        until(() -> XmppHandler.getInstance(ctx).isLoggedIn());
        row(room, failed).findViewById(R.id.btnSendError).performClick();
        // Item 0 of the error dialog resends. The text reaches Bob, and the failed row is replaced
        // by a new row that turns Sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("lost", ((ChatExtension) bobReceives().getExtension("chat", "")).getText());
        model.Message resent = room.messageAdapter.getMessage(room.messageAdapter.getCount() - 1);
        until(() -> "Sent".equals(resent.content));
        assertTrue(room.messageAdapter.getMessageById(failed) == null);

        row(room, resent.id).findViewById(R.id.txvContent).performLongClick();
        // Item 1 of the long-click menu deletes the message from both the adapter and the
        // database.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(room.messageAdapter.getMessageById(resent.id) == null);
        assertTrue(LocalDatabase.getChatMessages(ctx, bob, 0, 50).stream().noneMatch(m -> m.id == failed || m.id == resent.id));
    }

    @Test
    public void readStatusMarksOnlyThisFriendsReceivedRowsReplied() throws Exception {
        String now = common.DateTimeUtils.currentIsoTimestamp();
        // Two received rows from Bob, with chat ids 3 and 4.
        LocalDatabase.insertChatMessage(ctx, "Message", bob, "one", now, 0, "Received", 3);
        LocalDatabase.insertChatMessage(ctx, "Message", bob, "two", now, 0, "Received", 4);
        // A received row under -bob, a different friend id, also with chat id 4.
        LocalDatabase.insertChatMessage(ctx, "Message", -bob, "other friend", now, 0, "Received", 4);
        // Opening Bob's room sends him a ChatStatus carrying his highest received id, 4.
        openRoom(chatTab());
        ChatStatus status = null;
        while (status == null) {
            status = (ChatStatus) bobReceives().getExtension("chatStatus", "");
        }
        assertEquals(4, status.getLastSeenChatId());
        // None of Bob's rows counts as Received any more, while the other friend's row keeps id 4.
        until(() -> LocalDatabase.getMaxFriendChatId(ctx, bob, "Received") == 0);
        assertEquals(4, LocalDatabase.getMaxFriendChatId(ctx, -bob, "Received"));
    }
}
