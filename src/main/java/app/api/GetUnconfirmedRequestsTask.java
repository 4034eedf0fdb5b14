/*
 * Fetches the account's unconfirmed tracking requests, parses them into an UnconfirmedRequests
 * object and mirrors them into the local tracking-request table, all inside performRequest.
 * Pending requests are stored under the decider's id with flag 1, and requests to decide under the
 * sender's id with flag 0. onPostExecute then reports either the parsed object or a failure to the
 * fragment, which must implement UnconfirmedRequestsListener.
 */
package app.api;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.LocalDatabase;
import model.ZoneEvent;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class GetUnconfirmedRequestsTask extends WebApiTask {

    private int accountId;
    private UnconfirmedRequestsListener listener;

    public GetUnconfirmedRequestsTask(Fragment fragment, int accountId, boolean isModal) {
        super(fragment.getActivity(), isModal);

        // Throws ClassCastException here unless the fragment implements
        // UnconfirmedRequestsListener.
        listener = (UnconfirmedRequestsListener)fragment;
        this.accountId = accountId;
    }

    @Override
    protected Object performRequest(String... arguments) {
        Object result = super.performRequest(arguments);

        // Stays null when the HTTP call returned nothing, and onPostExecute turns that into
        // onLoadFailed.
        UnconfirmedRequests requests = null;
        if (result != null) {
            requests = new UnconfirmedRequests(this);

            JSONObject rootNode = null;
            try {
                // If the body is not a JSON object, both lists stay empty, yet the local sync
                // below still runs and an empty result is returned.
                rootNode = new JSONObject((String)result);
                // Each array is parsed in its own try, so a missing RequestInPending section does
                // not stop RequestToDecide from being read. A bad element ends only its own
                // array's loop and keeps the entries already added.
                try {
                    JSONArray requestsInPendingNode = rootNode.getJSONArray("RequestInPending");
                    int length = requestsInPendingNode.length();

                    for (int i = 0; i < length; i++) {
                        JSONObject childNode = requestsInPendingNode.getJSONObject(i);

                        RequestInPending request = new RequestInPending(
                            this,
                            childNode.getInt("SenderAccountId"),
                            childNode.getInt("DeciderAccountId"),
                            childNode.getString("UtcTimestamp")
                        );

                        requests.requestsInPending.add(request);
                    }
                } catch (JSONException ex) {
                }

                try {
                    JSONArray requestsToDecideNode = rootNode.getJSONArray("RequestToDecide");
                    int length = requestsToDecideNode.length();

                    for (int i = 0; i < length; i++) {
                        JSONObject childNode = requestsToDecideNode.getJSONObject(i);

                        RequestToDecide request = new RequestToDecide(
                            this,
                            childNode.getInt("SenderAccountId"),
                            childNode.getInt("DeciderAccountId"),
                            childNode.getString("UtcTimestamp")
                        );

                        requests.requestsToDecide.add(request);
                    }
                } catch (JSONException ex) {
                }
            } catch (JSONException ex) {
            }

            // Drop local requests to decide that the server no longer lists
            List<ZoneEvent> localTracks = LocalDatabase.getTrackingRequests(taskContext);
            // The sender id list is rebuilt for every local row. A row is deleted only when its
            // zoneId is 0 and its id is absent from that list. Example: the server lists senders 5
            // and 9, and the local rows with zoneId 0 are 5 and 7, so only 7 is deleted.
            for (ZoneEvent localTrack : localTracks) {
                List<Integer> accountIds = new ArrayList<Integer>();
                for (RequestToDecide theDecide : requests.requestsToDecide) {
                    accountIds.add(theDecide.senderAccountId);
                }
                if (!accountIds.contains(localTrack.id) && localTrack.zoneId == 0) {
                    LocalDatabase.deleteTrackingRequest(taskContext, localTrack.id, 0);
                }
            }
            // Runs after the deletion pass and before the upserts, so the rows written below are
            // the last change this method makes to the table.
            LocalDatabase.clearTrackingRequests(taskContext);

            // Pending rows are keyed by deciderAccountId with flag 1, and the to-decide rows below
            // by senderAccountId with flag 0. Each keeps the server's timestamp.
            for (RequestInPending pending : requests.requestsInPending) {
                LocalDatabase.upsertTrackingRequest(
                    taskContext,
                    pending.deciderAccountId,
                    1,
                    pending.utcTimestamp
                );
            }
            for (RequestToDecide decide : requests.requestsToDecide) {
                LocalDatabase.upsertTrackingRequest(
                    taskContext,
                    decide.senderAccountId,
                    0,
                    decide.utcTimestamp
                );
            }
        }

        return requests;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The base handler runs before the listener sees the result.
        super.onPostExecute(result);

        if (result == null) {
            listener.onLoadFailed();
        } else {
            UnconfirmedRequests requests = (UnconfirmedRequests)result;
            listener.onRequestsLoaded(requests);
        }
    }

    @Override
    protected String getUrlPath() {
        // Sent as a GET with the account id in the query string. This task builds no request body.
        return "Track/GetUncomfirmedRequests?accountId=" + accountId;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }
}
