/*
 * Each test starts from empty preferences, empty tables and no XmppHandler, reset before and after
 * by clean, then drives the app's own classes against the local servers and checks what reached
 * the database, preferences or broadcasts.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;


import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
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
import org.robolectric.shadows.ShadowDialog;

import app.drabevio.BirdieViewApp;

import model.xmpp.ChatExtension;
import testsupport.LocalServers;

/**
 * The core layers against the local servers. Web API: an unreachable server loses nothing of the
 * usage report that BirdieViewApp sends on coming to the foreground. XMPP: XmppStartTask logs the
 * stored account in through XmppHandler, a chat sent by XmppHandler reaches the friend (a plain
 * Smack connection), and the friend's answer is stored and broadcast by the app's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLayersTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Starts the local servers once, before any test registers a user.
        LocalServers.up();
    }

    @Before
    @After
    public void clean() throws Exception {
        AppPreferences.clearAll(RuntimeEnvironment.getApplication());
        LocalDatabase.clearAllTables(RuntimeEnvironment.getApplication());
        XmppHandler.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        BirdieViewApplication.clearActive();
        for (String name : new String[] {"instance", "connection"}) {
            Field f = XmppHandler.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 300 times with a 100 ms sleep, about 30 seconds, idling the main looper so
        // posted work runs.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A registered user with one closed usage session still to report. */
    private static int registered(Application app) throws Exception {
        int id = LocalServers.registerUser(app, LocalServers.newPhone(), "Ann");
        // Opens and then closes one usage session, so exactly one finished session waits to be
        // reported.
        LocalDatabase.insertUsage(app, "2020-01-01T10:00:00");
        LocalDatabase.closeUsage(app, "2020-01-01T10:05:00");
        return id;
    }

    @Test
    public void unreachableServerKeepsUsageAndAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registered(app);
        String host = System.getProperty("drabevio.host");
        System.setProperty("drabevio.host", "127.0.0.1:9");
        try {
            Robolectric.buildActivity(BirdieViewApp.class).setup();
            // Done once at least one dialog has been shown and none is still showing, meaning the
            // failed report has run its course.
            waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty() && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        } finally {
            System.setProperty("drabevio.host", host);
        }
        // The failed send keeps the usage session, and the account stays free with its id kept.
        assertEquals(1, LocalDatabase.getUsageSessions(app).size());
        assertEquals("free", AppPreferences.getAccountType(app));
        assertTrue(AppPreferences.getAccountId(app) > 0);
    }

    @Test
    public void chatSentByHandlerIsAnsweredAndTheAnswerStoredAndBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int ann = LocalServers.registerUser(app, LocalServers.newPhone(), "Ann");
        String bobPhone = LocalServers.newPhone();
        JSONObject bob = LocalServers.createAccount(bobPhone, "Bob");
        int bobId = bob.getInt("AccountId");
        LocalDatabase.upsertFriend(app, bobId, bobPhone, "Bob", "", "Bob", false, true, false);

        // Marks the app active before starting XMPP, so the handler runs as it would in the
        // foreground.
        BirdieViewApplication.setActive();
        new XmppStartTask(app).executeTask();
        XmppHandler handler = XmppHandler.getInstance(app);
        waitFor(handler::isLoggedIn);
        // All 14 custom elements must have an extension provider under jabber:client, or incoming
        // stanzas would not be parsed into these types.
        for (String element : new String[] {"chat", "chatStatus", "trackingRequest", "trackingCancel", "trackingReply",
                "trackingStop", "hideLocation", "trackedLocation", "refreshLocation", "currentLocation", "addToZone",
                "removeFromZone", "zoneReadyTimestamp", "zoneEnterTimestamp"}) {
            assertNotNull(element, ProviderManager.getExtensionProvider(element, "jabber:client"));
        }

        ConnectionConfiguration config = new ConnectionConfiguration(Host.at("203.0.113.10"), 5222, "Birdieview");
        XMPPTCPConnection friend = new XMPPTCPConnection(config);
        BlockingQueue<Packet> received = new LinkedBlockingQueue<>();
        friend.addPacketListener(received::add, new MessageTypeFilter(Message.Type.chat));
        friend.connect();
        try {
            friend.login(bobPhone + "_" + bobId, bob.getString("NextConnectionToken"));
            String now = DateTimeUtils.currentIsoTimestamp();
            // Sends to Bob's JID, his user name at the Birdieview domain.
            handler.sendChatMessage(bobPhone + "_" + bobId + "@Birdieview", ann, bobId, "Hi Bob", now, "Message", 7, false);
            // Waits at most 10 seconds for the message to reach Bob.
            Message sent = (Message) received.poll(10, TimeUnit.SECONDS);
            ChatExtension chat = (ChatExtension) sent.getExtension("chat", "");
            assertEquals("Hi Bob", chat.getText());
            assertEquals(ann, chat.getSenderAccountId());

            // The answer goes back to the sender's full address, with body "chat" and a chat
            // extension from Bob to Ann.
            Message answer = new Message(sent.getFrom(), Message.Type.chat);
            answer.setBody("chat");
            answer.addExtension(new ChatExtension(bobId, ann, "Hi Ann", now, "Message", 3, false));
            friend.sendPacket(answer);
            waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(i -> i.getAction().equals("garvelix.drabevio.CHAT_MESSAGE_RECEIVED")));
        } finally {
            friend.disconnect();
        }
        // The handler's broadcast carries Bob's id and the stored chat row id, and that row holds
        // the answer's text.
        Intent got = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getAction().equals("garvelix.drabevio.CHAT_MESSAGE_RECEIVED")).findFirst().get();
        assertEquals(bobId, got.getIntExtra("frdAccountId", 0));
        assertEquals("Hi Ann", LocalDatabase.getChatContent(app, got.getIntExtra("chatId", 0)));
        // The one received answer counts as one unread message.
        assertEquals(1, LocalDatabase.getTotalUnreadCount(app));
    }
}
