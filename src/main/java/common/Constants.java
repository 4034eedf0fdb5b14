/*
 * Shared constants: a timeout in milliseconds and the three XMPP connection states that listeners
 * record and broadcast.
 */
package common;

/**
 * Contains various constants.
 */
public class Constants {

    public static final Long TIMEOUT_MS = 6000L;

    public enum XMPP_STATUS {
        IS_CONNECTING, CONNECTED_AND_AUTHENTICATED, DISCONNECTED;
    }
}
