/*
 * Brings up the local servers and talks to their web API with the code's credentials. up() fills
 * in default host and trust store properties, probes the web port and the XMPP port 5222, and runs
 * stubs/servers.sh start if either is closed. call sends one request and asserts a 200 reply;
 * createAccount and registerUser build on it. newPhone makes distinct numbers, and loggedCode
 * reads codes back from the server's log file.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import common.AppPreferences;
import common.Host;
import common.LocalDatabase;

/**
 * Test support: the local servers of stubs/servers.sh (started when they are down, left running),
 * calls to the web API replacement with the code's credentials, and users registered on it.
 */
public final class LocalServers {
    /**
     * Starts at a value taken from System.nanoTime modulo 100000; newPhone uses only its last
     * three digits.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private LocalServers() {
    }

    public static void up() throws Exception {
        // Properties already set, for example on the command line, take precedence; the defaults
        // apply only when a property is absent.
        if (System.getProperty("drabevio.host") == null) {
            System.setProperty("drabevio.host", "127.0.0.1:8250");
        }
        // The trust store password is set only together with the default path, never over a store
        // that was given explicitly.
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/servers/truststore.jks");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        // drabevio.host must have the form host:port for the split and port parse to work.
        String[] hostPort = System.getProperty("drabevio.host").split(":");
        // If either port is closed, the script is run, and a non-zero exit fails the calling test.
        if (!open(hostPort[0], Integer.parseInt(hostPort[1])) || !open(hostPort[0], 5222)) {
            Process p = new ProcessBuilder("bash", "stubs/servers.sh", "start").inheritIO().start();
            assertEquals("stubs/servers.sh start", 0, p.waitFor());
        }
    }

    private static boolean open(String host, int port) {
        // Opening and closing a socket is the whole probe; any exception, such as a refused
        // connection, reads as down.
        try (Socket s = new Socket(host, port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** One web API call as the app makes it; answers the reply's body. */
    public static String call(String method, String path, String body) throws Exception {
        // The API base passes through Host.at before the path is appended after a slash.
        URL url = new URL(Host.at("https://203.0.113.10:250/AppWebApi/api") + "/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        // Basic authentication sends the Base64 of the user:password pair, encoded as UTF-8.
        c.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString("API_USER:API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/json");
        // A null body sends no request body at all, as in the GET calls.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the calling test instead of being returned.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A phone number no other test run has used. */
    public static String newPhone() {
        // Eight digits follow +4477: the seconds clock modulo 100000, times 1000, plus the counter
        // modulo 1000. At second ...12345 with counter 678, this gives +447712345678. Two numbers
        // match only if both parts coincide.
        return "+4477" + String.format("%08d", (System.currentTimeMillis() / 1000 % 100000) * 1000 + NEXT.incrementAndGet() % 1000);
    }

    /** Creates an account on the server. */
    public static JSONObject createAccount(String phone, String nickName) throws Exception {
        JSONObject info = new JSONObject().put("DevicePlatform", "Android").put("DeviceVersion", "15")
                .put("DeviceScreenWidth", 480).put("DeviceScreenHeight", 800);
        JSONObject created = new JSONObject(call("POST", "Account/CreateAccount", new JSONObject().put("Email", "")
                .put("Password", "secret").put("PhoneNumber", phone).put("CountryCode", "GB")
                .put("NickName", nickName).put("UserInfo", info).toString()));
        // A Result other than 1 fails the test; the whole reply is returned, so callers can read
        // AccountId and NextConnectionToken.
        assertEquals(1, created.getInt("Result"));
        return created;
    }

    /** Creates an account and stores it on this device as app.register.Email does; answers its id. */
    public static int registerUser(Context context, String phone, String nickName) throws Exception {
        JSONObject a = createAccount(phone, nickName);
        int id = a.getInt("AccountId");
        // Copies the server's account fields into preferences, then sets the country to the United
        // Kingdom with area code 44, matching CountryCode GB in the request.
        AppPreferences.setAccountId(context, id);
        AppPreferences.setLoginTime(context, a.getString("LoginTime"));
        AppPreferences.setAccountType(context, a.getString("AccountType"));
        AppPreferences.setExpiredAt(context, a.getString("ExpiredAt"));
        AppPreferences.setNextConnectionToken(context, a.getString("NextConnectionToken"));
        AppPreferences.setNickName(context, nickName);
        AppPreferences.setCountryAreaCode(context, "44");
        AppPreferences.setPhoneNum(context, phone);
        AppPreferences.setCountry(context, "United Kingdom");
        LocalDatabase.insertDefaultTypes(context);
        return id;
    }

    /** The last code the server wrote to its log for this phone number or e-mail address. */
    public static String loggedCode(String to) throws Exception {
        String log = new String(Files.readAllBytes(Paths.get("target/servers/api.log")), StandardCharsets.UTF_8);
        // Matches the phone number or address literally, then any non-digits, then four or more
        // digits; for the text "+447712345678 code 4821", it yields 4821.
        Matcher m = Pattern.compile(Pattern.quote(to) + "\\D*(\\d{4,})").matcher(log);
        String code = null;
        // The last match wins, so a code that was sent again replaces the earlier one; the result
        // is null if the log never names the recipient.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
