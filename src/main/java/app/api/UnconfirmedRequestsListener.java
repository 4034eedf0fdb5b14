/*
 * Receives the parsed unconfirmed requests, or a signal that loading failed.
 */
package app.api;

public interface UnconfirmedRequestsListener {
    public void onRequestsLoaded(UnconfirmedRequests result);
    public void onLoadFailed();
}
