/*
 * Posts a new zone's owner, name, centre and radius to the server and reads the numeric reply as
 * the new zone's id when it is positive. A positive id is written to the local zone table along
 * with the description, which is stored locally but not put in the request body. onPostExecute
 * sends a positive id to onZoneCreated and a null or non-positive reply to the error dialog.
 */
package app.api;

import android.support.v4.app.Fragment;

import org.json.JSONException;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class CreateZoneTask extends WebApiTask {
    private CreateZoneListener listener;
    private int accountId;
    private String zoneName;
    private double centerLatitude;
    private double centerLongitude;
    private int radiusInMeter;
    private String zoneDescription;

    public CreateZoneTask(Fragment fragment
            , int accountId
            , String zoneName
            , double centerLatitude
            , double centerLongitude
            , int radiusInMeter
            , String zoneDescription
            , boolean isDialogRequired) {
        // The fragment must be attached, since getActivity supplies the context. It must also
        // implement CreateZoneListener, or the cast below throws ClassCastException.
        super(fragment.getActivity(), isDialogRequired);

        listener = (CreateZoneListener) fragment;
        this.accountId = accountId;
        this.zoneName = zoneName;
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
        this.radiusInMeter = radiusInMeter;
        this.zoneDescription = zoneDescription;

        try {
            requestBody.put("AccountId", this.accountId);
            requestBody.put("ZoneName", this.zoneName);
            requestBody.put("CenterLatitude", this.centerLatitude);
            requestBody.put("CenterLongitude", this.centerLongitude);
            requestBody.put("RadiusInMeter", this.radiusInMeter);
        } catch (JSONException e) {
        }
    }

    @Override
    protected Object performRequest(String... params) {
        Object result = super.performRequest(params);
        // Stays null when the request fails, and onPostExecute treats that as an error.
        Integer zoneId = null;
        if (result == null) {
        } else {
            int countResult = Integer.parseInt((String) result);
            zoneId = countResult;
            if (countResult > 0) {
                // The radius is stored locally as text, so 150 becomes "150".
                LocalDatabase.upsertZone(taskContext, countResult, zoneName, zoneDescription
                        , centerLatitude, centerLongitude, "" + radiusInMeter);
            }
        }
        return zoneId;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result == null) {
            listener.showCreateZoneError(buildResourceDialog(R.string.title_general_error
                    , R.string.hint_retry_later));
        } else {
            // performRequest returns only null or an Integer, so this cast unboxes the id.
            int countResult = (int) result;
            if (countResult > 0) {
                listener.onZoneCreated(countResult);
            } else {
                listener.showCreateZoneError(buildResourceDialog(R.string.title_general_error
                        , R.string.hint_retry_later));
            }
        }
    }

    @Override
    protected String getUrlPath() {
        return "Zone/CreateZone";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return (HttpMethod.POST);
    }
}
