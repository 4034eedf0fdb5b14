package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.drabevio.BirdieViewApp;
import app.drabevio.SplashScreen;
import common.Host;
import common.XmppHandler;

/** Test support for the main screen: a registered user with a friend, started from the splash. */
public final class MainScreen {
    public final int me, friend;
    public final String myPhone, friendPhone, friendToken;
    public ActivityController<BirdieViewApp> main;

    /** Registers a user and a friend on the server, friends both ways (contacts: none on the device). */
    public MainScreen() throws Exception {
        ReflectionHelpers.setStaticField(XmppHandler.class, "instance", null); // one per application
        ReflectionHelpers.setStaticField(XmppHandler.class, "connection", null);
        DeviceContacts.install();
        friendPhone = LocalServers.newPhone();
        JSONObject f = LocalServers.createAccount(friendPhone, "Bob");
        friend = f.getInt("AccountId");
        friendToken = f.getString("NextConnectionToken");
        myPhone = LocalServers.newPhone();
        me = LocalServers.registerUser(RuntimeEnvironment.getApplication(), myPhone, "Ann");
        LocalServers.call("POST", "Friends/AddFriends", "{\"AccountId\":" + me + ",\"FriendAccountIdList\":[" + friend + "]}");
        LocalServers.call("POST", "Friends/AddFriends", "{\"AccountId\":" + friend + ",\"FriendAccountIdList\":[" + me + "]}");
    }

    /** The friend makes a zone around (lat, lng) and adds me to it; answers its id. */
    public int friendZone(double lat, double lng) throws Exception {
        int zone = Integer.parseInt(LocalServers.call("POST", "Zone/CreateZone", "{\"AccountId\":" + friend
                + ",\"ZoneName\":\"Home\",\"CenterLatitude\":" + lat + ",\"CenterLongitude\":" + lng + ",\"RadiusInMeter\":100}"));
        LocalServers.call("POST", "Zone/AddFriendsToZone", "{\"ZoneId\":" + zone + ",\"FriendAccountIdList\":[" + me + "]}");
        return zone;
    }

    /** SplashScreen routes to BirdieViewApp, which is started with that intent. */
    public BirdieViewApp start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BirdieViewApp.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(BirdieViewApp.class, next).setup();
        return main.get();
    }

    /** The friend's own XMPP session. */
    public XMPPTCPConnection friendXmpp() throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration(Host.at("203.0.113.10"), 5222, "Birdieview");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        XMPPTCPConnection c = new XMPPTCPConnection(config);
        c.connect();
        c.login(friendPhone + "_" + friend, friendToken, "test");
        return c;
    }

    /** The server's test hook: my account's type and expiry. */
    public void setAccountType(String type, String expiredAt) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.at("https://203.0.113.10:250/test-hook/SetAccountType")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"AccountId\":" + me + ",\"AccountType\":\"" + type + "\",\"ExpiredAt\":\"" + expiredAt + "\"}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    public String myJid() {
        return myPhone + "_" + me + "@birdieview";
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
