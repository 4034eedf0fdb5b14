/*
 * Deletes one zone on the server, passing its id in the URL query with no request body. On a
 * positive numeric reply, it removes the zone, its friend links and its entry records locally.
 * onPostExecute reports the zone id through onZoneDeleted, or shows the error dialog for a null or
 * non-positive reply.
 */
package app.api;

import android.support.v4.app.Fragment;

import garvelix.web_api.WebApiConstants.HttpMethod;

import common.LocalDatabase;

public class DeleteZoneTask extends WebApiTask {
    private DeleteZoneListener listener;
    private int zoneId;

    public DeleteZoneTask(Fragment fragment
            , int zoneId
            , boolean isDialogRequired) {
        super(fragment.getActivity(), isDialogRequired);
        listener = (DeleteZoneListener) fragment;
        this.zoneId = zoneId;
    }

    @Override
    protected Object performRequest(String... params) {
        Object result = super.performRequest(params);

        Integer countResult = null;
        if (result == null) {
        } else {
            countResult = Integer.parseInt((String) result);
            if (countResult > 0) {
                LocalDatabase.deleteZone(taskContext, zoneId);
                LocalDatabase.deleteFriendsInZoneOfZone(taskContext, zoneId);
                LocalDatabase.deleteEnterZoneRecords(taskContext, zoneId);
            }
        }
        return countResult;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result == null) {
            listener.showDeleteZoneError(buildResourceDialog(R.string.title_general_error
                    , R.string.hint_retry_later));
        } else {
            int countResult = (int) result;
            if (countResult > 0) {
                // Passes the stored zoneId, not the server's count.
                listener.onZoneDeleted(zoneId);
            } else {
                listener.showDeleteZoneError(buildResourceDialog(R.string.title_general_error
                        , R.string.hint_retry_later));
            }
        }
    }

    @Override
    protected String getUrlPath() {
        // For example, zoneId 12 gives the path Zone/DeleteZone?zoneId=12.
        return ("Zone/DeleteZone?zoneId=" + zoneId);
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return (HttpMethod.DELETE);
    }
}
