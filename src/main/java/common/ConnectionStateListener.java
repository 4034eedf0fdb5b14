/*
 * Reacts to Smack connection lifecycle callbacks for an XmppHandler. Most state changes are
 * logged, recorded in BirdieViewApplication.xmppStatus and announced with a broadcast intent. On
 * connect, an active app starts a login if needed. After authentication, presence is sent online
 * or offline according to the active flag. Closures, normal or on error, set DISCONNECTED, and a
 * successful reconnection sets the reconnecting flag.
 */
package common;

import android.content.Intent;
import android.util.Log;

import java.net.SocketException;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

import common.notify.AppLog;

public class ConnectionStateListener implements ConnectionListener {

    final XmppHandler xmppHandler;

    public ConnectionStateListener(XmppHandler xmppHandler) {
        this.xmppHandler = xmppHandler;
    }

    public void authenticated(XMPPConnection connection) {
        Log.i("XmppHandler", "authenticated");
        AppLog.log(xmppHandler.context, "authenticated");

        BirdieViewApplication.xmppStatus = Constants.XMPP_STATUS.CONNECTED_AND_AUTHENTICATED;

        Intent intent = new Intent();
        intent.setAction("garvelix.drabevio.CONNECTED_AND_AUTHENTICATED");
        xmppHandler.context.sendBroadcast(intent);

        // Presence follows the active flag at the moment of authentication, so the server sees the
        // user as offline while the app is inactive.
        if (BirdieViewApplication.isActive()) {
            xmppHandler.sendPresenceOnline();
        } else {
            xmppHandler.sendPresenceOffline();
        }
    }

    public void connected(XMPPConnection connection) {
        Log.i("XmppHandler", "connected");
        AppLog.log(xmppHandler.context, "connected");

        // When the app is inactive, a connect changes nothing further: the status stays the same,
        // no broadcast goes out and no login starts.
        if (BirdieViewApplication.isActive()) {
            BirdieViewApplication.xmppStatus = Constants.XMPP_STATUS.IS_CONNECTING;
            Intent intent = new Intent();
            intent.setAction("garvelix.drabevio.IS_CONNECTING");
            xmppHandler.context.sendBroadcast(intent);

            // check if connected but not logged in
            if (!connection.isAuthenticated()) {
                // Logs in only when the connection isn't yet authenticated, so an already
                // authenticated session isn't logged in twice.
                Log.i("XmppHandler", "authenticating...");
                AppLog.log(xmppHandler.context, "authenticating...");
                xmppHandler.login();
            }
        }
    }

    public void connectionClosed() {
        Log.i("XmppHandler", "connectionClosed: isConnected="
                + xmppHandler.isLoggedIn());
        AppLog.log(xmppHandler.context, "connectionClosed");

        BirdieViewApplication.xmppStatus = Constants.XMPP_STATUS.DISCONNECTED;

        Intent intent = new Intent();
        intent.setAction("garvelix.drabevio.DISCONNECTED");
        xmppHandler.context.sendBroadcast(intent);
    }

    public void connectionClosedOnError(Exception e) {
        // Socket errors only get their own log line; the status change and broadcast that follow
        // are the same for every error.
        if (e instanceof SocketException) {
            Log.i("XmppHandler", "connectionClosed: SocketException");
            AppLog.log(xmppHandler.context,
                    "connectionClosed: SocketException");
        } else {
            Log.i("XmppHandler", "connectionClosedOnError");
            AppLog.log(xmppHandler.context, "connectionClosedOnError");
        }

        BirdieViewApplication.xmppStatus = Constants.XMPP_STATUS.DISCONNECTED;

        Intent intent = new Intent();
        intent.setAction("garvelix.drabevio.DISCONNECTED");
        xmppHandler.context.sendBroadcast(intent);
    }

    /**
     * reconnectingIn and reconnectionFailed only log, leaving status and flags unchanged.
     */
    public void reconnectingIn(int seconds) {
        Log.i("XmppHandler", "reconnectingIn");
    }

    public void reconnectionFailed(Exception e) {
        Log.i("XmppHandler", "reconnectionFailed");
    }

    public void reconnectionSuccessful() {
        Log.i("XmppHandler", "reconnectionSuccessful");
        // Sets the reconnecting flag, which nothing in this class clears. An inactive app also
        // sends offline presence again after reconnecting.
        BirdieViewApplication.setReconnecting();

        if (!BirdieViewApplication.isActive()) {
            xmppHandler.sendPresenceOffline();
        }
    }
}
