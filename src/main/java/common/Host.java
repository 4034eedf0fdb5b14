package common;

/**
 * Points the code's fixed outside addresses at this machine when the system property
 * drabevio.host is set (host:port of the local replacement server that stubs/servers.sh starts,
 * e.g. 127.0.0.1:8250): web API and Google web service URLs go to https://host:port with their
 * own path, a bare host (the XMPP server) becomes the host alone. Unset, the address stands.
 */
public final class Host {
    public static String at(String address) {
        String local = System.getProperty("drabevio.host");
        if (local == null || local.isEmpty()) {
            return address;
        }
        if (!address.contains("://")) {
            return local.replaceFirst(":\\d+$", "");
        }
        return "https://" + local + address.replaceFirst("^[a-z]+://[^/]+", "");
    }
}
