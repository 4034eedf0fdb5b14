/*
 * Sends this account's answer to a tracking request with PUT, carrying sender, friend and agree
 * flag in the query string. When the server answers 1, performRequest removes the local request.
 * On agreement it also creates and activates the tracking summary, starts a current-location
 * lookup and sends a refresh notice. On refusal it sends the reply with zero coordinates. The
 * location callbacks later send the agreeing reply. onPostExecute reports to the fragment, which
 * must implement RespondTrackingRequestListener.
 */
package app.api;

import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;

import common.AppPreferences;
import common.DateTimeUtils;
import common.LocalDatabase;
import common.XmppHandler;
import common.location.LocationSender;
import common.view.MessageHelper;
import garvelix.drabevio.FusedLocationProvider;
import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class RespondTrackingRequestTask extends WebApiTask implements FusedLocationProvider.CallbackListener {

    private int friendAccountId;
    private int senderAccountId;
    private boolean isAgree;
    private RespondTrackingRequestListener listener;

    public RespondTrackingRequestTask(Fragment fragment, int senderAccountId, int friendAccountId,
                                      boolean isAgree, boolean isModal) {
        super(fragment.getActivity(), isModal);

        listener = (RespondTrackingRequestListener)fragment;
        this.senderAccountId = senderAccountId;
        this.friendAccountId = friendAccountId;
        this.isAgree = isAgree;
    }

    @Override
    protected Object performRequest(String... arguments) {
        Object result = super.performRequest(arguments);

        Integer status = null;
        if (result != null) {
            // The body must parse as an integer. Only 1 triggers local changes and messages; 0, -1
            // and other values are handled only in onPostExecute.
            status = Integer.parseInt((String)result);

            switch (status.intValue()) {
                case 1:
                    // The sender's to-decide row (flag 0) is removed whatever the answer.
                    LocalDatabase.deleteTrackingRequest(taskContext, senderAccountId, 0);
                    if (isAgree) {
                        String utcTimestamp = DateTimeUtils.currentIsoTimestamp();
                        // The summary row is created with zeroed values and an empty string, then
                        // updateTrackingActive marks it active with the current time.
                        LocalDatabase.upsertTrackingSummary(taskContext, senderAccountId, 0, 0, "", 0);
                        LocalDatabase.updateTrackingActive(taskContext, senderAccountId, 1, utcTimestamp);
                    }
                    int responseCode = isAgree ? 1 : 0;
                    if (isAgree) {
                        // The agreeing reply is not sent here. It goes out from
                        // successGetCurrentLocation or failedGetCurrentLocation once the provider
                        // calls back.
                        new FusedLocationProvider(taskContext, this
                                , FusedLocationProvider.REQUEST_MODE.REQUEST_MODE_CURENT_LOCATION).startProvider();
                    } else {
                        // A refusal carries 0,0 coordinates and allows up to 5 retries.
                        sendLocation(senderAccountId, responseCode, 0, 0, 5);
                    }
                    if (isAgree) {
                        // Runs after the provider is started, with up to 5 waits of 3 seconds
                        // while XMPP is not logged in.
                        retrySendLocation(senderAccountId, 5);
                    }
                    break;
            }
        }

        return status;
    }

    // Waits for the XMPP login, trying again up to retryCount more times
    public void retrySendLocation(int friendAccountId, int retryCount) {
        XmppHandler xmpp = XmppHandler.getInstance(taskContext);
        boolean isLoggedIn = xmpp.isLoggedIn();

        String friendUserName = LocalDatabase.getFriendPhoneNumber(taskContext, friendAccountId);
        int ownerAccountId = AppPreferences.getAccountId(taskContext);

        if (isLoggedIn) {
            // Unlike sendLocation, this method shows no message when the retries run out.
            String receiver = String.format("%s@%s", friendUserName+"_"+friendAccountId, "Birdieview");
            xmpp.sendRefreshLocation(receiver, ownerAccountId, friendAccountId);
        } else if (retryCount > 0) {
            try {
                Thread.sleep(3000);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            retrySendLocation(friendAccountId, retryCount-1);
        }
    }

    /**
     * Sends the tracking reply over XMPP when logged in. Otherwise it sleeps 3 seconds and calls
     * itself with one fewer retry, and at 0 retries it shows the failure message. With 5 retries
     * the wait is at most 15 seconds.
     */
    public void sendLocation(int friendAccountId, int responseCode, float latitude,
                             float longitude, int retryCount) {
        XmppHandler xmpp = XmppHandler.getInstance(taskContext);
        boolean isLoggedIn = xmpp.isLoggedIn();

        String friendUserName = LocalDatabase.getFriendPhoneNumber(taskContext, friendAccountId);
        int ownerAccountId = AppPreferences.getAccountId(taskContext);

        if (isLoggedIn) {
            String receiver = String.format("%s@%s", friendUserName+"_"+friendAccountId, "Birdieview");
            xmpp.sendTrackingReply(receiver, ownerAccountId, friendAccountId,
                DateTimeUtils.currentIsoTimestamp(), responseCode, latitude, longitude);
        } else if (retryCount > 0) {
            try {
                Thread.sleep(3000);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            sendLocation(friendAccountId, responseCode, latitude, longitude, retryCount-1);
        } else {
            MessageHelper.showMessage(taskContext, taskContext.getString(R.string.notification_failed));
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (result == null) {
            listener.showRespondDialog(buildResourceDialog(R.string.warning_title, R.string.operation_failed));
        } else {
            int returnValue = (Integer)result;
            // 0 is a failure and -1 gets the logout notice. Any other value counts as a response,
            // including values performRequest did nothing for.
            switch (returnValue) {
                case 0:
                    listener.showRespondDialog(buildResourceDialog(R.string.warning_title, R.string.operation_failed));
                    break;
                case -1:
                    String message = LocalDatabase.getFriendDisplayName(taskContext, senderAccountId) +
                        " " + taskContext.getString(R.string.logout_alert);
                    listener.showRespondDialog(buildMessageDialog(R.string.info_title, message));
                    // Asks receivers of this action to refresh the tracking page.
                    taskContext.sendBroadcast(new Intent("garvelix.drabevio.REFRESH_TRACKING_PAGE"));
                    break;
                default:
                    listener.onTrackingResponded(senderAccountId, isAgree ? 1 : 0);
                    break;
            }
        }
    }

    @Override
    protected String getUrlPath() {
        // isAgree is appended as the text true or false.
        return "Track/RespondTrackingRequest?senderAccountId=" + senderAccountId +
            "&friendAccountId=" + friendAccountId + "&isAgree=" + isAgree;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }

    @Override
    public void failedGetCurrentLocation() {
        // Without a location, the agreeing reply still goes out with response code 1 and 0,0
        // coordinates.
        sendLocation(senderAccountId, 1, 0, 0, 5);
    }

    @Override
    public void successGetCurrentLocation(Location location) {

        float lat = 0;
        float lon = 0;

        // Real coordinates are used only when a location arrived and the track-hide preference is
        // 0; otherwise the reply carries 0,0. The doubles are narrowed to float to fit
        // sendLocation and LocationSender.
        int trackHide = AppPreferences.getTrackHide(taskContext);
        if (location != null && trackHide == 0) {
            lat = (float) location.getLatitude();
            lon = (float) location.getLongitude();
            LocationSender.sendLocationUpdate(taskContext, lat, lon, 1);
        }

        sendLocation(senderAccountId, 1, lat, lon, 5);
    }
}
