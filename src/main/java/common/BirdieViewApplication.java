/*
 * Holds process-wide flags in static fields shared by the XMPP listeners. The flags record whether
 * the app is active, connected or reconnecting. A status field stores the last connection state
 * that the listeners recorded.
 */
package common;

import android.app.Application;

public class BirdieViewApplication extends Application {
    /**
     * Read by ConnectionStateListener to choose online or offline presence and to decide whether
     * connected() starts a login.
     */
    private static boolean active = false;
    private static boolean connected = false;
    private static boolean reconnecting = false;
    /**
     * Starts as DISCONNECTED. It is public and written directly by ConnectionStateListener and
     * PacketDispatcher, with no setter.
     */
    public static Constants.XMPP_STATUS xmppStatus = Constants.XMPP_STATUS.DISCONNECTED;

    public static boolean isActive() {
        return active;
    }

    public static void setActive() {
        BirdieViewApplication.active = true;
    }

    public static void clearActive() {
        BirdieViewApplication.active = false;
    }

    public static void setConnected() {
        BirdieViewApplication.connected = true;
    }

    public static void clearConnected() {
        BirdieViewApplication.connected = false;
    }

    public static boolean isConnected() {
        return BirdieViewApplication.connected;
    }

    public static void setReconnecting() {
        BirdieViewApplication.reconnecting = true;
    }

    public static void clearReconnecting() {
        BirdieViewApplication.reconnecting = false;
    }

    public static boolean isReconnecting() {
        return BirdieViewApplication.reconnecting;
    }
}
