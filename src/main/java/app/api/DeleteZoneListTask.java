/*
 * Sends a DELETE request with a list of zone ids. On a positive numeric reply, it removes each
 * zone, its friend links and its entry records from the local database. onPostExecute shows the
 * error dialog for a null or non-positive reply and calls onZoneListDeleted otherwise.
 */
package app.api;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class DeleteZoneListTask extends WebApiTask {
    private DeleteZoneListListener listener;
    private LinkedList<Integer> zoneIds;

    public DeleteZoneListTask(Fragment fragment
            , ArrayList<Integer> zoneIds
            , boolean isDialogRequired
    ) {
        super(fragment.getActivity(), isDialogRequired);

        listener = (DeleteZoneListListener) fragment;
        // Copies the ids into a new list, so later changes to the caller's list do not affect the
        // local deletions. The request body, however, is built from the caller's list right here.
        this.zoneIds = new LinkedList<>(zoneIds);

        try {
            JSONArray ja = new JSONArray();
            // Each id is unboxed, and a null element throws NullPointerException, which the
            // JSONException catch does not cover.
            for (int zi : zoneIds) {
                ja.put(zi);
            }
            requestBody.put("ZoneIdList", ja);
        } catch (JSONException e) {
        }
    }

    @Override
    protected Object performRequest(String... params) {
        Object result = super.performRequest(params);

        Integer countResult = null;
        if (result == null) {
        } else {
            countResult = Integer.parseInt((String) result);
            // All three local deletions run for every listed zone whenever the count is positive.
            // For example, a reply of 2 for three ids still clears all three.
            if (countResult > 0) {
                for (int zid : zoneIds) {
                    LocalDatabase.deleteZone(taskContext, zid);
                    LocalDatabase.deleteFriendsInZoneOfZone(taskContext, zid);
                    LocalDatabase.deleteEnterZoneRecords(taskContext, zid);
                }
            }
        }
        return countResult;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result == null) {
            listener.showDeleteZoneListError(buildResourceDialog(R.string.title_general_error
                    , R.string.hint_retry_later));
        } else {
            int countResult = (int) result;
            if (countResult > 0) {
                listener.onZoneListDeleted();
            } else {
                listener.showDeleteZoneListError(buildResourceDialog(R.string.title_general_error
                        , R.string.hint_retry_later));
            }
        }
    }

    @Override
    protected String getUrlPath() {
        return ("Zone/DeleteZoneList");
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return (HttpMethod.DELETE);
    }
}
