package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The local servers (stubs/servers.sh) end to end: an account created over HTTPS with the code's
 * credentials is fetched back, and its XMPP account logs in to prosody over TLS with the name and
 * password the app uses (phone + "_" + id, NextConnectionToken). Starts the servers if they are down.
 */
public class LocalServersTest {
    private static boolean started;

    @BeforeClass
    public static void servers() throws Exception {
        if (System.getProperty("drabevio.host") == null) {
            System.setProperty("drabevio.host", "127.0.0.1:8250");
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/servers/truststore.jks");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        String[] hostPort = System.getProperty("drabevio.host").split(":");
        if (!open(hostPort[0], Integer.parseInt(hostPort[1])) || !open(hostPort[0], 5222)) {
            Process p = new ProcessBuilder("bash", "stubs/servers.sh", "start").inheritIO().start();
            assertEquals("stubs/servers.sh start", 0, p.waitFor());
            started = true;
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        if (started) {
            new ProcessBuilder("bash", "stubs/servers.sh", "stop").inheritIO().start().waitFor();
        }
    }

    private static boolean open(String host, int port) {
        try (Socket s = new Socket(host, port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String call(String method, String path, String body) throws Exception {
        URL url = new URL(Host.at("https://203.0.113.10:250/AppWebApi/api") + "/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("API_USER:API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void createdAccountIsFetchedAndLogsInToXmpp() throws Exception {
        String phone = "+44770" + (System.currentTimeMillis() % 10000000);
        JSONObject info = new JSONObject().put("DevicePlatform", "Android").put("DeviceVersion", "15")
                .put("DeviceScreenWidth", 320).put("DeviceScreenHeight", 480);
        JSONObject created = new JSONObject(call("POST", "Account/CreateAccount", new JSONObject().put("Email", "")
                .put("Password", "secret").put("PhoneNumber", phone).put("CountryCode", "GB").put("NickName", "Ann")
                .put("UserInfo", info).toString()));
        assertEquals(1, created.getInt("Result"));
        int id = created.getInt("AccountId");
        assertEquals("free", created.getString("AccountType"));

        JSONObject fetched = new JSONObject(call("PUT", "UsageInfo",
                new JSONArray().put(new JSONObject().put("AccountId", id)).toString()));
        assertEquals(created.getString("LoginTime"), fetched.getString("LoginTime"));
        assertEquals("free", fetched.getString("AccountType"));

        ConnectionConfiguration config = new ConnectionConfiguration(Host.at("203.0.113.10"), 5222, "Birdieview");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        XMPPTCPConnection xmpp = new XMPPTCPConnection(config);
        xmpp.connect();
        try {
            xmpp.login(phone + "_" + id, created.getString("NextConnectionToken"));
            assertTrue(xmpp.isSecureConnection());
            assertTrue(xmpp.isAuthenticated());
            assertEquals((phone + "_" + id + "@birdieview").toLowerCase(), xmpp.getUser().replaceFirst("/.*", ""));
        } finally {
            xmpp.disconnect();
        }
    }
}
