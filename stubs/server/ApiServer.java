// Replacement of the app's outside servers for local runs and tests (started by stubs/servers.sh):
// the app's web API (HTTPS JSON, /AppWebApi/api/<Controller>/<Action>, Basic auth) with its own
// in-memory store, and Google's places autocomplete/details and reverse geocode web services
// (/maps/api/...) answered from a small place list (places.tsv). Listens on 127.0.0.1 only.
// Creating an app account also creates its XMPP account in the local prosody (prosodyctl).
// Codes and passwords that would go out by SMS or e-mail are written to the log (-Dapi.log).
// Like the real server, some calls push an XMPP message to a friend: the server logs in to prosody
// (DRABEVIO_XMPP_PORT, default 5222) as the sending account and sends it (see push below).
// New accounts are free; Iap/* purchase checks verify no receipt and answer the account's stored
// type and expiry; only the test hook POST /test-hook/SetAccountType (loopback callers) changes an
// account's type.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer {
    static final String XMPP_HOST = "birdieview"; // XmppHandler's service name "Birdieview", as prosody reads it
    static final String NEVER = "0001-01-01T00:00:00";
    static final Set<String> CREDENTIALS = Set.of("API_USER:API_PASSWORD",
            "USERNAME_PLACEHOLDER:PASSWORD_PLACEHOLDER", "TestSecureUser:YOUR_PASSWORD");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    static class Http extends RuntimeException {
        final int status;
        Http(int status, String message) { super(message); this.status = status; }
    }

    static class Account {
        int id; String phone, country, email = "", password, nick, token, type = "free", expiredAt = NEVER, loginTime;
        boolean hidden;
        final Map<String, Boolean> settings = new TreeMap<>();
        final Map<Integer, Boolean> friends = new TreeMap<>(); // friend id -> blocked by me
    }
    static class Code { String code; long expires; boolean used; }
    static class Request { int sender, decider; String at; }
    static class Record { int id, account; double lat, lng; String at; boolean major, offline; }
    static class Zone { int id, owner, radius; String name; double lat, lng; final Map<Integer, String> friends = new TreeMap<>(); }
    static class Enter { int id, zone, friend; String at; }
    static class Image { int id; String fileId, sender, friend, base64; }
    static class Place { String id, name, address; double lat, lng; }

    final Map<Integer, Account> accounts = new TreeMap<>();
    final Map<String, Code> phoneCodes = new HashMap<>(), emailCodes = new HashMap<>();
    final Set<String> verifiedEmails = new HashSet<>();
    final List<Request> requests = new ArrayList<>();
    final Set<List<Integer>> tracking = new HashSet<>(); // [tracker, target]
    final List<Record> records = new ArrayList<>();
    final Map<Integer, Zone> zones = new TreeMap<>();
    final Map<Integer, Enter> enters = new TreeMap<>();
    final Map<Integer, Image> images = new HashMap<>();
    final Map<Integer, Map<String, Object>> pushTokens = new HashMap<>();
    final List<Map<String, Object>> usage = new ArrayList<>(), suggestions = new ArrayList<>(), locations = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    int nextId = 1;
    final String prosodyConfig, logFile;
    final ExecutorService pusher = Executors.newSingleThreadExecutor();
    SSLContext ssl; // also trusts the server's own certificate, which prosody uses

    ApiServer(String prosodyConfig, String logFile, String placesFile) throws IOException {
        this.prosodyConfig = prosodyConfig;
        this.logFile = logFile;
        for (String line : Files.readAllLines(Paths.get(placesFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 4) continue;
            Place pl = new Place();
            pl.name = f[0]; pl.address = f[1]; pl.lat = Double.parseDouble(f[2]); pl.lng = Double.parseDouble(f[3]);
            pl.id = "place" + places.size();
            places.add(pl);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("api.port", 8250);
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("api.keystore"))) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        ApiServer api = new ApiServer(System.getProperty("api.prosody"), System.getProperty("api.log"), System.getProperty("api.places"));
        api.ssl = ssl;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        api.log("listening on https://127.0.0.1:" + port);
    }

    synchronized void log(String text) {
        String line = LocalDateTime.now() + " " + text;
        System.out.println(line);
        if (logFile != null) try (FileWriter w = new FileWriter(logFile, true)) { w.write(line + "\n"); } catch (IOException e) { }
    }

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        String path = ex.getRequestURI().getPath();
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Object body = text.isEmpty() ? new LinkedHashMap<String, Object>() : Json.parse(text);
            Object result;
            synchronized (this) {
                if (path.startsWith("/AppWebApi/api/")) {
                    if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                        ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"AppWebApi\"");
                        throw new Http(401, "unauthorized");
                    }
                    result = api(ex.getRequestMethod() + " " + path.substring(15), q, body);
                } else if (path.startsWith("/maps/api/")) {
                    // Google's web services refuse a request without a key parameter
                    // (REQUEST_DENIED); here the key, like any other parameter a service does not
                    // use, is never read.
                    result = google(path.substring(10), q);
                } else if (path.equals("/test-hook/SetAccountType") && ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
                    result = setAccountType(map(body));
                } else throw new Http(404, "no such path");
            }
            reply = result instanceof Number ? result.toString() : Json.write(result);
        } catch (Http e) {
            status = e.status;
            reply = e.getMessage();
        } catch (RuntimeException e) {
            // Where Google's services answer a missing or malformed parameter with HTTP 200 and
            // status INVALID_REQUEST in JSON, a /maps/api call here gets HTTP 400 and a plain-text
            // message.
            status = 400;
            reply = String.valueOf(e);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.startsWith("{") || reply.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) return false;
        try {
            return CREDENTIALS.contains(new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) { return false; }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- value helpers ----
    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        if (!(o instanceof Map)) throw new Http(400, "JSON object expected");
        return (Map<String, Object>) o;
    }
    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        if (!(o instanceof List)) throw new Http(400, "JSON array expected");
        return (List<Object>) o;
    }
    static Object need(Map<String, ?> m, String k) {
        if (!m.containsKey(k) || m.get(k) == null) throw new Http(400, "missing " + k);
        return m.get(k);
    }
    static int i(Map<String, ?> m, String k) { Object o = need(m, k); return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(o.toString().trim()); }
    static double d(Map<String, ?> m, String k) { Object o = need(m, k); return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim()); }
    static String s(Map<String, ?> m, String k) { return need(m, k).toString(); }
    static boolean b(Map<String, ?> m, String k) { Object o = need(m, k); return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(o.toString()); }
    static List<Integer> ids(Map<String, ?> m, String k) {
        List<Integer> r = new ArrayList<>();
        for (Object o : list(need(m, k))) r.add(((Number) o).intValue());
        return r;
    }
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int n = 0; n < kv.length; n += 2) m.put((String) kv[n], kv[n + 1]);
        return m;
    }
    static String now() { return LocalDateTime.now(ZoneOffset.UTC).format(ISO); }
    static String digits(String phone) { return phone == null ? "" : phone.replaceAll("\\D", ""); }
    static String token() { return new java.math.BigInteger(96, RANDOM).toString(36); }

    Account account(int id) {
        Account a = accounts.get(id);
        if (a == null) throw new Http(404, "no account " + id);
        return a;
    }
    Account byPhone(String phone) {
        for (Account a : accounts.values()) if (digits(a.phone).equals(digits(phone))) return a;
        return null;
    }
    Account byEmail(String email) {
        for (Account a : accounts.values()) if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }
    static String xmppUser(Account a) { return a.phone + "_" + a.id; }

    // ---- XMPP accounts (prosodyctl) ----
    boolean prosodyctl(String... args) {
        if (prosodyConfig == null) return false;
        List<String> cmd = new ArrayList<>(List.of("prosodyctl", "--config", prosodyConfig));
        cmd.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            int rc = p.waitFor();
            log("prosodyctl " + args[0] + " " + args[1] + " -> " + rc + (out.isEmpty() ? "" : " " + out));
            return rc == 0;
        } catch (IOException | InterruptedException e) {
            log("prosodyctl failed: " + e);
            return false;
        }
    }

    void removeAccount(Account a) {
        accounts.remove(a.id);
        prosodyctl("deluser", xmppUser(a) + "@" + XMPP_HOST);
        for (Account o : accounts.values()) o.friends.remove(a.id);
        requests.removeIf(r -> r.sender == a.id || r.decider == a.id);
        tracking.removeIf(t -> t.contains(a.id));
        records.removeIf(r -> r.account == a.id);
        zones.values().removeIf(z -> z.owner == a.id);
        for (Zone z : zones.values()) z.friends.remove(a.id);
        enters.values().removeIf(e -> !zones.containsKey(e.zone) || e.friend == a.id);
        pushTokens.remove(a.id);
    }

    // ---- codes ----
    Object requestCode(Map<String, Code> codes, String key, String channel) {
        Code c = new Code();
        c.code = String.format("%04d", RANDOM.nextInt(10000));
        c.expires = System.currentTimeMillis() + 10 * 60 * 1000;
        codes.put(key, c);
        log(channel + " to " + key + ": Your BirdieView code is: \n" + c.code);
        return 1;
    }
    static int verifyCode(Map<String, Code> codes, String key, String code) {
        Code c = codes.get(key);
        if (c == null) return -1;
        if (!c.code.equals(code.trim())) return 0;
        if (c.used) return -3;
        if (c.expires < System.currentTimeMillis()) return -2;
        c.used = true;
        return 1;
    }

    // ---- the web API ----
    Object api(String route, Map<String, String> q, Object body) {
        Map<String, Object> m = body instanceof Map ? map(body) : Map.of();
        switch (route) {
            case "POST Account/CreateAccount":
            case "POST Account/CreateGplusAccount": return createAccount(m);
            case "DELETE Account/DeleteAccount": {
                Account a = byPhone(s(m, "PhoneNumber"));
                if (a == null) return -1;
                if (!a.token.equals(s(m, "NextConnectionToken"))) return 0;
                removeAccount(a);
                return 1;
            }
            case "DELETE Account/DeleteAccountEmail": {
                Account a = accounts.get(i(m, "Id"));
                if (a == null) return 0;
                if (a.email.isEmpty() || !a.email.equalsIgnoreCase(s(m, "Email")) || !Objects.equals(a.password, s(m, "Password"))) return -1;
                a.email = "";
                return 1;
            }
            case "POST Account/ImportContacts": {
                Account a = account(i(m, "AccountId"));
                for (Object n : list(need(m, "PhoneNumberList"))) {
                    String d = digits(String.valueOf(n)).replaceFirst("^0+", "");
                    if (d.length() < 6) continue;
                    for (Account o : accounts.values())
                        if (o != a && digits(o.phone).endsWith(d)) a.friends.putIfAbsent(o.id, false);
                }
                List<Object> r = new ArrayList<>();
                for (Map.Entry<Integer, Boolean> f : a.friends.entrySet()) {
                    Account o = accounts.get(f.getKey());
                    r.add(obj("FriendAccountId", o.id, "PhoneNumber", o.phone, "Status", f.getValue() ? "Blocked" : "Friend",
                            "NickName", o.nick, "IsBlocked", f.getValue()));
                }
                return r;
            }
            case "PUT Account/ResetAccountPasswordAtLogin": {
                Account a = byEmail(s(m, "Email"));
                if (a == null) return 0;
                resetPassword(a);
                return 1;
            }
            case "PUT Account/ResetAccountPasswordInApp": {
                Account a = accounts.get(i(m, "Id"));
                if (a == null) return -1;
                if (!a.email.equalsIgnoreCase(s(m, "Email"))) return 0;
                resetPassword(a);
                return 1;
            }
            case "PUT Account/UpdateAccountEmail": {
                Account a = accounts.get(i(m, "Id"));
                String email = s(m, "Email");
                Account other = byEmail(email);
                if (other != null && (a == null || other.id != a.id)) return -1;
                if (a == null || !verifiedEmails.contains(email.toLowerCase())) return -2;
                a.email = email;
                a.password = s(m, "Password");
                return 1;
            }
            case "PUT Account/UpdateAccountPassword": {
                Account a = accounts.get(i(m, "Id"));
                if (a == null || !a.email.equalsIgnoreCase(s(m, "Email"))) return 0;
                if (!Objects.equals(a.password, s(m, "OldPassword"))) return -1;
                a.password = s(m, "NewPassword");
                return 1;
            }
            case "PUT Account/UpdateNickName": {
                Account a = accounts.get(i(m, "Id"));
                if (a == null || s(m, "NickName").trim().isEmpty()) return 0;
                a.nick = s(m, "NickName");
                return 1;
            }
            case "PUT Account/UpdateMessagePreviewStatus":
            case "PUT Account/UpdateNewMessageNotificationStatus":
            case "PUT Account/UpdateOfflineNotificationStatus":
            case "PUT Account/UpdateZoneNotificationStatus": {
                Account a = accounts.get(i(q, "accountId"));
                if (a == null) return 0;
                a.settings.put(route.substring(12), b(q, "status"));
                return 1;
            }
            case "POST Verification/RequestPhoneCode": {
                String phone = s(m, "FullPhoneNumber");
                if (!phone.matches("\\+?\\d{6,16}") || s(m, "CountryCode").trim().isEmpty()) return -2;
                return requestCode(phoneCodes, "+" + digits(phone), "SMS");
            }
            case "POST Verification/VerifyPhoneCode":
                return verifyCode(phoneCodes, "+" + digits(s(m, "FullPhoneNumber")), s(m, "VerificationCode"));
            case "POST Verification/RequestEmailCode": {
                String email = s(m, "Email").trim().toLowerCase();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return -2;
                return requestCode(emailCodes, email, "e-mail");
            }
            case "POST Verification/VerifyEmailCode": {
                String email = s(m, "Email").trim().toLowerCase();
                int r = verifyCode(emailCodes, email, s(m, "VerificationCode"));
                if (r == 1) verifiedEmails.add(email);
                return r;
            }
            case "GET Friends/GetFriendList": {
                Account a = account(i(q, "accountId"));
                boolean blocked = b(q, "isBlocked");
                List<Object> r = new ArrayList<>();
                for (Map.Entry<Integer, Boolean> f : a.friends.entrySet()) {
                    if (f.getValue() != blocked) continue;
                    Account o = accounts.get(f.getKey());
                    r.add(obj("FriendAccountId", o.id, "PhoneNumber", o.phone, "Status", blocked ? "Blocked" : "Friend", "NickName", o.nick));
                }
                return r;
            }
            case "PUT Friends/UpdateBlockStatus": {
                Account a = accounts.get(i(m, "AccountId"));
                int n = 0;
                if (a != null) for (int f : ids(m, "FriendAccountIdList"))
                    if (a.friends.containsKey(f)) { a.friends.put(f, b(m, "ToBlock")); n++; }
                return n;
            }
            case "POST Friends/AddFriends": {
                Account a = accounts.get(i(m, "AccountId"));
                int n = 0;
                if (a != null) for (int f : ids(m, "FriendAccountIdList"))
                    if (f != a.id && accounts.containsKey(f) && !a.friends.containsKey(f)) { a.friends.put(f, false); n++; }
                return n;
            }
            case "POST Suggestion": {
                if (!accounts.containsKey(i(m, "UserAccountId")) || s(m, "Content").trim().isEmpty()) return 0;
                suggestions.add(m);
                log("suggestion from " + i(m, "UserAccountId") + ": " + s(m, "Content"));
                return suggestions.size();
            }
            case "POST PushNotification": {
                if (!accounts.containsKey(i(m, "AccountId"))) return 0;
                pushTokens.put(i(m, "AccountId"), m);
                return 1;
            }
            case "PUT PushNotification/UpdateUnreadCount": {
                if (!accounts.containsKey(i(q, "accountId"))) return 0;
                pushTokens.computeIfAbsent(i(q, "accountId"), k -> new LinkedHashMap<>()).put("UnreadCount", i(q, "unreadCount"));
                return 1;
            }
            case "PUT UsageInfo": {
                List<Object> items = list(body);
                if (items.isEmpty()) throw new Http(400, "empty usage list");
                Account a = account(i(map(items.get(0)), "AccountId"));
                for (Object o : items) if (map(o).size() > 1) usage.add(map(o));
                return obj("LoginTime", a.loginTime, "AccountType", a.expiredAt.compareTo(now()) < 0 ? "free" : a.type, "ExpiredAt", a.expiredAt);
            }
            case "POST Iap/GooglePlayPurchaseInfo":
            case "POST Iap/AmazonPurchaseInfo": {
                // No store can be asked here: every receipt is unverified, the account stays as it is.
                Account a = account(i(m, "AccountId"));
                log("purchase check for account " + a.id + " (" + route.substring(9) + "): unpaid");
                return List.of(obj("AccountType", a.type, "ExpiredDate", a.expiredAt, "RemindValidDays", 0));
            }
            // ---- tracking ----
            case "GET Track/GetFriendList": {
                Account a = account(i(q, "accountId"));
                List<Object> r = new ArrayList<>();
                for (List<Integer> t : tracking) {
                    if (t.get(0) != a.id) continue;
                    Account o = accounts.get(t.get(1));
                    Record last = null;
                    for (Record rec : records) if (rec.account == o.id) last = rec;
                    boolean show = last != null && !o.hidden;
                    r.add(obj("FriendAccountId", o.id, "FriendIsHidden", o.hidden, "LastRecordDate", last == null ? NEVER : last.at,
                            "Latitude", show ? last.lat : 0.0, "Longitude", show ? last.lng : 0.0));
                }
                return r;
            }
            case "GET Track/GetUncomfirmedRequests": {
                int me = account(i(q, "accountId")).id;
                List<Object> pending = new ArrayList<>(), decide = new ArrayList<>();
                for (Request r : requests) {
                    Map<String, Object> o = obj("SenderAccountId", r.sender, "DeciderAccountId", r.decider, "UtcTimestamp", r.at);
                    if (r.sender == me) pending.add(o);
                    if (r.decider == me) decide.add(o);
                }
                return obj("RequestInPending", pending, "RequestToDecide", decide);
            }
            case "POST Track/NewTrackingRequest": {
                Account a = accounts.get(i(m, "AccountId"));
                int n = 0;
                if (a != null) for (int f : ids(m, "FriendAccountIdList")) {
                    Account o = accounts.get(f);
                    if (o == null || f == a.id || Boolean.TRUE.equals(o.friends.get(a.id))) continue;
                    requests.removeIf(r -> r.sender == a.id && r.decider == f);
                    Request r = new Request();
                    r.sender = a.id; r.decider = f; r.at = now();
                    requests.add(r);
                    n++;
                }
                return n;
            }
            case "PUT Track/RespondTrackingRequest": {
                int sender = i(q, "senderAccountId"), decider = i(q, "friendAccountId");
                if (!accounts.containsKey(sender)) { requests.removeIf(r -> r.sender == sender); return -1; }
                if (!requests.removeIf(r -> r.sender == sender && r.decider == decider)) return 0;
                if (b(q, "isAgree")) { tracking.add(List.of(sender, decider)); tracking.add(List.of(decider, sender)); }
                return 1;
            }
            case "PUT Track/CancelTrackingRequest": {
                int sender = i(q, "senderAccountId"), friend = i(q, "friendAccountId");
                return requests.removeIf(r -> r.sender == sender && r.decider == friend) ? 1 : 0;
            }
            case "DELETE Track/DeleteFriendsToTrack": {
                int me = i(q, "accountId"), friend = i(q, "friendAccountId");
                boolean had = tracking.remove(List.of(me, friend));
                tracking.remove(List.of(friend, me));
                return had ? 1 : 0;
            }
            case "PUT Track/HiddenFromFollower": {
                Account a = accounts.get(i(q, "hiddenAccountId"));
                if (a == null) return 0;
                a.hidden = b(q, "toHide");
                return 1;
            }
            case "POST Track/AddTrackRecords": {
                List<Record> add = new ArrayList<>();
                for (Object o : list(body)) {
                    Map<String, Object> t = map(o);
                    if (!accounts.containsKey(i(t, "AccountId"))) return 0;
                    Record r = new Record();
                    r.account = i(t, "AccountId"); r.lat = d(t, "Latitude"); r.lng = d(t, "Longitude"); r.at = s(t, "TrackAt");
                    r.major = b(t, "IsMajorPoint"); r.offline = b(t, "IsOfflineMode");
                    add.add(r);
                }
                for (Record r : add) { r.id = nextId++; records.add(r); }
                return add.isEmpty() ? 0 : 1;
            }
            case "GET Track/GetTrackRecord": {
                int target = account(i(q, "targetAccountId")).id;
                String from = s(q, "startTrackingTime"), to = s(q, "endTrackingTime");
                List<Object> r = new ArrayList<>();
                for (Record rec : records)
                    if (rec.account == target && rec.at.compareTo(from) >= 0 && rec.at.compareTo(to) <= 0) r.add(record(rec));
                return r;
            }
            case "GET Track/GetLatestTrackRecord": {
                int target = account(i(q, "targetAccountId")).id, after = i(q, "initialTrackRecordId"), num = i(q, "numToFetch");
                List<Object> r = new ArrayList<>();
                for (Record rec : records) if (rec.account == target && rec.id > after) r.add(record(rec));
                return r.subList(Math.max(0, r.size() - num), r.size());
            }
            case "POST Track/RefreshLocation": {
                Account a = accounts.get(i(m, "AccountId"));
                if (a == null) return 0;
                Record r = new Record();
                r.id = nextId++; r.account = a.id; r.lat = d(m, "Latitude"); r.lng = d(m, "Longitude"); r.at = s(m, "UtcTimestamp");
                records.add(r);
                Account f = accounts.get(m.get("FriendAccountId") == null ? 0 : i(m, "FriendAccountId"));
                if (f != null) push(a, xmppUser(f), "currentLocation", "senderAccountId", a.id, "receiverAccountId", f.id,
                        "utcTimestamp", r.at, "latitude", r.lat, "longitude", r.lng, "recordId", r.id);
                return 1;
            }
            case "POST Location": {
                Account a = accounts.get(i(m, "AccountId")), f = accounts.get(i(m, "FriendAccountId"));
                if (a == null || f == null || Boolean.TRUE.equals(f.friends.get(a.id))) return 0;
                locations.add(obj("Id", locations.size() + 1, "At", now(), "Request", m));
                return locations.size();
            }
            // ---- zones ----
            case "GET Zone/GetZoneList": {
                int owner = account(i(q, "accountId")).id, after = i(q, "initialZoneId"), num = i(q, "numToFetch");
                List<Object> r = new ArrayList<>();
                for (Zone z : zones.values())
                    if (z.owner == owner && z.id > after && r.size() < num)
                        r.add(obj("ZoneId", z.id, "AccountId", z.owner, "ZoneName", z.name, "CenterLatitude", z.lat,
                                "CenterLongitude", z.lng, "RadiusInMeter", z.radius));
                return r;
            }
            case "POST Zone/CreateZone": {
                if (!accounts.containsKey(i(m, "AccountId")) || i(m, "RadiusInMeter") <= 0) return 0;
                Zone z = new Zone();
                z.id = nextId++; z.owner = i(m, "AccountId"); z.name = s(m, "ZoneName");
                z.lat = d(m, "CenterLatitude"); z.lng = d(m, "CenterLongitude"); z.radius = i(m, "RadiusInMeter");
                zones.put(z.id, z);
                return z.id;
            }
            case "DELETE Zone/DeleteZone": return deleteZones(List.of(i(q, "zoneId")));
            case "DELETE Zone/DeleteZoneList": return deleteZones(ids(m, "ZoneIdList"));
            case "PUT Zone/UpdateZoneName": {
                Zone z = zones.get(i(m, "ZoneId"));
                if (z == null) return 0;
                z.name = s(m, "ZoneName");
                return 1;
            }
            case "GET Zone/GetFriendsInZone": {
                Zone z = zone(i(q, "zoneId"));
                List<Object> r = new ArrayList<>();
                for (Map.Entry<Integer, String> f : z.friends.entrySet()) r.add(obj("FriendAccountId", f.getKey(), "IsReadyAtUtc", f.getValue()));
                return r;
            }
            case "POST Zone/AddFriendsToZone": {
                Zone z = zone(i(m, "ZoneId"));
                Account owner = accounts.get(z.owner);
                List<Object> r = new ArrayList<>();
                for (int f : ids(m, "FriendAccountIdList")) {
                    Account o = accounts.get(f);
                    int result = o == null || !owner.friends.containsKey(f) ? -1 : Boolean.TRUE.equals(o.friends.get(owner.id)) ? -2
                            : z.friends.containsKey(f) ? 0 : 1;
                    if (result == 1) z.friends.put(f, NEVER);
                    r.add(obj("FriendAccountId", f, "Result", result));
                }
                return r;
            }
            case "DELETE Zone/DeleteFriendsFromZone": {
                Zone z = zones.get(i(m, "ZoneId"));
                int n = 0;
                if (z != null) for (int f : ids(m, "FriendAccountIdList")) if (z.friends.remove(f) != null) n++;
                return n;
            }
            case "GET Zone/GetFencedZoneList": {
                int me = account(i(q, "accountId")).id;
                List<Object> r = new ArrayList<>();
                for (Zone z : zones.values())
                    if (z.friends.containsKey(me))
                        r.add(obj("ZoneId", z.id, "AccountId", z.owner, "CenterLatitude", z.lat, "CenterLongitude", z.lng,
                                "RadiusInMeter", z.radius, "IsReadyAtUtc", z.friends.get(me)));
                return r;
            }
            case "PUT Zone/UpdateZoneReadyTimestamp": {
                Zone z = zones.get(i(m, "ZoneId"));
                int friend = i(m, "SenderAccountId");
                if (z == null || z.owner != i(m, "ReceiverAccountId") || !z.friends.containsKey(friend)) return 0;
                z.friends.put(friend, s(m, "UtcTimestamp"));
                push(accounts.get(friend), m.get("ReceiverXmppId"), "zoneReadyTimestamp", "senderAccountId", friend,
                        "receiverAccountId", z.owner, "zoneId", z.id, "utcTimestamp", s(m, "UtcTimestamp"), "senderNickname", m.get("SenderNickname"));
                return 1;
            }
            case "POST Zone/AddZoneEnterRecord": {
                Zone z = zones.get(i(m, "ZoneId"));
                int friend = i(m, "FriendAccountId");
                if (z == null || !z.friends.containsKey(friend)) return 0;
                Enter e = new Enter();
                e.id = nextId++; e.zone = z.id; e.friend = friend; e.at = s(m, "EnteredAtUtc");
                enters.put(e.id, e);
                if (m.get("ZoneArrivalInfo") instanceof Map) {
                    Map<String, Object> info = map(m.get("ZoneArrivalInfo"));
                    push(accounts.get(friend), info.get("ReceiverXmppId"), "zoneEnterTimestamp", "senderAccountId", friend,
                            "receiverAccountId", z.owner, "zoneId", z.id, "utcTimestamp", e.at, "recordId", e.id,
                            "chatId", info.get("ChatId"), "senderNickname", info.get("SenderNickname"));
                }
                return e.id;
            }
            case "GET Zone/GetEnterRecordList": {
                int zone = zone(i(q, "zoneId")).id;
                List<Object> r = new ArrayList<>();
                for (Enter e : enters.values())
                    if (e.zone == zone) r.add(obj("RecordId", e.id, "ZoneId", e.zone, "FriendAccountId", e.friend, "EnteredAtUtc", e.at));
                return r;
            }
            case "DELETE Zone/DeleteEnterRecordList": {
                int n = 0;
                for (int id : ids(m, "RecordIdList")) if (enters.remove(id) != null) n++;
                return n;
            }
            // ---- chat images ----
            case "POST ChatImage": {
                Account from = byPhone(s(m, "SenderAccountPhoneNum")), to = byPhone(s(m, "FriendAccountPhoneNum"));
                String data = s(m, "ImageBase64String");
                boolean ok = from != null && to != null && !data.isEmpty();
                try { Base64.getMimeDecoder().decode(data); } catch (IllegalArgumentException e) { ok = false; }
                if (!ok) return obj("ImageId", 0, "ImageFileId", "", "ResultCode", 0);
                Image img = new Image();
                img.id = nextId++; img.fileId = token(); img.sender = from.phone; img.friend = to.phone; img.base64 = data;
                images.put(img.id, img);
                return obj("ImageId", img.id, "ImageFileId", img.fileId, "ResultCode", 1);
            }
            case "GET ChatImage": {
                Image img = images.get(i(q, "chatImageId"));
                if (img == null || !img.fileId.equals(s(q, "imageFileId"))) return obj("ImageBytes", "", "ResultCode", 0);
                String who = digits(s(q, "friendAccountPhoneNum"));
                if (!who.equals(digits(img.friend)) && !who.equals(digits(img.sender))) return obj("ImageBytes", "", "ResultCode", -1);
                return obj("ImageBytes", img.base64, "ResultCode", 1);
            }
            default: throw new Http(404, "no endpoint " + route);
        }
    }

    Object createAccount(Map<String, Object> m) {
        // A skipped e-mail and password come as missing keys (the app's JSON drops null values).
        String phone = s(m, "PhoneNumber").trim(), email = Objects.toString(m.get("Email"), "").trim();
        Map<String, Object> info = map(need(m, "UserInfo"));
        int result;
        Account a = null;
        Account other = email.isEmpty() ? null : byEmail(email);
        if (!phone.matches("\\+?\\d{6,16}") || !"Android".equals(info.get("DevicePlatform"))) result = -1;
        else if (other != null && !digits(other.phone).equals(digits(phone))) result = -2;
        else {
            Account old = byPhone(phone);
            if (old != null) { log("account " + old.id + " of " + phone + " erased by a new registration"); removeAccount(old); }
            a = new Account();
            a.id = nextId++; a.phone = phone; a.country = s(m, "CountryCode"); a.email = email; a.password = Objects.toString(m.get("Password"), "");
            a.nick = s(m, "NickName"); a.token = token(); a.loginTime = now();
            accounts.put(a.id, a);
            if (prosodyctl("register", xmppUser(a), XMPP_HOST, a.token)) result = 1;
            else { accounts.remove(a.id); result = 0; }
        }
        boolean ok = result == 1;
        return obj("AccountId", ok ? a.id : 0, "LoginTime", ok ? a.loginTime : "", "AccountType", ok ? a.type : "",
                "ExpiredAt", ok ? a.expiredAt : "", "NextConnectionToken", ok ? a.token : "", "Result", result);
    }

    void resetPassword(Account a) {
        a.password = token().substring(0, 8);
        log("e-mail to " + a.email + ": your new BirdieView password is " + a.password);
    }

    Zone zone(int id) {
        Zone z = zones.get(id);
        if (z == null) throw new Http(404, "no zone " + id);
        return z;
    }

    int deleteZones(List<Integer> ids) {
        int n = 0;
        for (int id : ids) if (zones.remove(id) != null) n++;
        enters.values().removeIf(e -> !zones.containsKey(e.zone));
        return n;
    }

    static Map<String, Object> record(Record r) {
        return obj("RecordId", r.id, "AccountId", r.account, "Latitude", r.lat, "Longitude", r.lng, "TrackAt", r.at,
                "IsMajorPoint", r.major, "IsOfflineMode", r.offline);
    }

    Object setAccountType(Map<String, Object> m) {
        Account a = account(i(m, "AccountId"));
        a.type = s(m, "AccountType");
        if (m.containsKey("ExpiredAt")) a.expiredAt = s(m, "ExpiredAt");
        log("test hook: account " + a.id + " type " + a.type + " until " + a.expiredAt);
        return 1;
    }

    // ---- XMPP pushes ----
    /** On its own thread, sends as the account from a chat message carrying <element attrs.../> to the JID to (with or
     *  without @birdieview): logs in as from (password: its connection token). Failures are only logged. */
    void push(Account from, Object to, String element, Object... attrs) {
        StringBuilder ext = new StringBuilder("<" + element);
        for (int n = 0; n < attrs.length; n += 2)
            ext.append(' ').append(attrs[n]).append("='").append(escape(Objects.toString(attrs[n + 1], ""))).append('\'');
        String jid = to == null ? null : escape(to.toString().contains("@") ? to.toString() : to + "@" + XMPP_HOST), user = from == null ? null : xmppUser(from), pass = from == null ? "" : from.token;
        String message = "<message type='chat' to='" + jid + "'><body>" + element + "</body>" + ext + "/></message>";
        pusher.execute(() -> {
            try {
                if (user == null || jid == null) throw new IOException("no sending account or receiver");
                xmppSend(user, pass, message);
                log("XMPP push " + element + " from " + user + " to " + jid);
            } catch (IOException | RuntimeException e) {
                log("XMPP push " + element + " to " + jid + " failed: " + e);
            }
        });
    }

    static String escape(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    /** A minimal XMPP client session: STARTTLS, SASL PLAIN, resource bind, one stanza, close. */
    void xmppSend(String user, String password, String stanza) throws IOException {
        int port = Integer.parseInt(System.getenv().getOrDefault("DRABEVIO_XMPP_PORT", "5222"));
        String open = "<?xml version='1.0'?><stream:stream to='" + XMPP_HOST + "' xmlns='jabber:client' "
                + "xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
        try (Socket plain = new Socket("127.0.0.1", port)) {
            plain.setSoTimeout(10000);
            xmpp(plain, open, "</stream:features>");
            xmpp(plain, "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>", "<proceed");
            try (Socket tls = ssl.getSocketFactory().createSocket(plain, "127.0.0.1", port, true)) {
                xmpp(tls, open, "</stream:features>");
                String auth = Base64.getEncoder().encodeToString(("\0" + user + "\0" + password).getBytes(StandardCharsets.UTF_8));
                xmpp(tls, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + auth + "</auth>", "<success");
                xmpp(tls, open, "</stream:features>");
                xmpp(tls, "<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></iq>", "type='result'");
                xmpp(tls, stanza + "</stream:stream>", "</stream:stream>");
            }
        }
    }

    /** Writes out, then reads up to the end of the element that holds want; a failure or an error reply throws. */
    static void xmpp(Socket socket, String out, String want) throws IOException {
        socket.getOutputStream().write(out.getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
        InputStream in = socket.getInputStream();
        StringBuilder got = new StringBuilder();
        for (int c; (c = in.read()) != -1; ) {
            got.append((char) c);
            if (c != '>') continue;
            if (got.indexOf(want) >= 0) return;
            if (got.indexOf("<failure") >= 0 || got.indexOf("error") >= 0) throw new IOException("XMPP: " + got);
        }
        throw new IOException("XMPP stream closed: " + got);
    }

    // ---- Google places / geocode ----
    Object google(String path, Map<String, String> q) {
        switch (path) {
            case "place/autocomplete/json": {
                // Google matches the input against its own place data and gives each prediction
                // more fields, such as terms and types; here names that start with the input come
                // first, then entries whose name or address contains it, and an empty input gives
                // ZERO_RESULTS.
                String in = s(q, "input").trim().toLowerCase();
                List<Place> prefix = new ArrayList<>(), inside = new ArrayList<>();
                for (Place pl : places) {
                    String name = pl.name.toLowerCase(), all = (pl.name + ", " + pl.address).toLowerCase();
                    if (in.isEmpty()) continue;
                    if (name.startsWith(in)) prefix.add(pl);
                    else if (all.contains(in)) inside.add(pl);
                }
                prefix.addAll(inside);
                List<Object> preds = new ArrayList<>();
                for (Place pl : prefix.subList(0, Math.min(5, prefix.size())))
                    preds.add(obj("description", pl.name + ", " + pl.address, "reference", pl.id, "place_id", pl.id));
                return obj("predictions", preds, "status", preds.isEmpty() ? "ZERO_RESULTS" : "OK");
            }
            case "place/details/json": {
                String ref = q.containsKey("reference") ? q.get("reference") : s(q, "placeid");
                for (Place pl : places) if (pl.id.equals(ref)) return obj("result", place(pl), "status", "OK");
                return obj("status", "NOT_FOUND");
            }
            case "geocode/json": {
                String[] ll = s(q, "latlng").split(",");
                double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
                Place best = null;
                double bestD = Double.MAX_VALUE;
                // Google's reverse geocoding returns several results, from street address up to
                // country, each with address components; here the answer is only the single
                // nearest listed place, however far away it is.
                for (Place pl : places) {
                    double dist = distance(lat, lng, pl.lat, pl.lng);
                    if (dist < bestD) { bestD = dist; best = pl; }
                }
                return best == null ? obj("results", List.of(), "status", "ZERO_RESULTS") : obj("results", List.of(place(best)), "status", "OK");
            }
            default: throw new Http(404, "no service " + path);
        }
    }

    /**
     * Google's details and geocode results also carry address_components, types and more; here a
     * place has only these fields.
     */
    static Map<String, Object> place(Place pl) {
        return obj("name", pl.name, "formatted_address", pl.name + ", " + pl.address, "place_id", pl.id, "reference", pl.id,
                "geometry", obj("location", obj("lat", pl.lat, "lng", pl.lng)));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
