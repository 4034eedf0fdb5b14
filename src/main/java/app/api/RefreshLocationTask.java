/*
 * Posts an account's latitude, longitude and timestamp together with a friend's account id and
 * phone number. The empty onPreExecute, onSuccess and onError overrides replace the
 * ProgressWebApiTask hooks without calling them, so the reply is not used.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.web_api.WebApiConstants.HttpMethod;

public class RefreshLocationTask extends ProgressWebApiTask {

    public RefreshLocationTask(Context context, int accountId, double latitude, double longitude,
                               String utcTimestamp, int deciderAccountId, String deciderPhoneNumber) {
        super(context);

        try {
            requestBody.put("AccountId", accountId);
            requestBody.put("Latitude", latitude);
            requestBody.put("Longitude", longitude);
            requestBody.put("UtcTimestamp", utcTimestamp);
            // The decider parameters are sent under the FriendAccountId and FriendPhoneNumber
            // keys.
            requestBody.put("FriendAccountId", deciderAccountId);
            requestBody.put("FriendPhoneNumber", deciderPhoneNumber);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onSuccess(String result) {
    }

    @Override
    protected void onError() {
    }

    @Override
    protected String getUrlPath() {
        return "Track/RefreshLocation";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
