package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.LocalServers;

/**
 * The local servers (stubs/servers.sh) end to end: an account created over HTTPS with the code's
 * credentials is fetched back, and its XMPP account logs in to prosody over TLS with the name and
 * password the app uses (phone + "_" + id, NextConnectionToken). Starts the servers if they are down.
 */
public class LocalServersTest {

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.up();
    }

    @Test
    public void createdAccountIsFetchedAndLogsInToXmpp() throws Exception {
        String phone = LocalServers.newPhone();
        JSONObject created = LocalServers.createAccount(phone, "Ann");
        int id = created.getInt("AccountId");
        assertEquals("free", created.getString("AccountType"));

        JSONObject fetched = new JSONObject(LocalServers.call("PUT", "UsageInfo",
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
