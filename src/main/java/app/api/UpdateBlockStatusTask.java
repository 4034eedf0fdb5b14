/*
 * Blocks or unblocks a list of friends for an account with PUT. When the server replies with a
 * positive integer, the same list goes back to the context, which must implement
 * UpdateBlockStatusListener.
 */
package app.api;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateBlockStatusTask extends ProgressWebApiTask {

    private List<Integer> friendAccountIds;
    private UpdateBlockStatusListener listener;

    public UpdateBlockStatusTask(Context context, int accountId, boolean toBlock,
                                 List<Integer> friendAccountIds) {
        super(context);

        try {
            // Stored before any JSON put, so the list is kept even if building the body fails.
            // onSuccess returns this same list object.
            this.friendAccountIds = friendAccountIds;

            requestBody.put("AccountId", accountId);
            requestBody.put("ToBlock", toBlock);
            JSONArray array = new JSONArray();
            // Ids are copied in list order. An empty list sends an empty FriendAccountIdList, and
            // a null list throws NullPointerException here.
            for (int i = 0; i < friendAccountIds.size(); i++) {
                array.put(friendAccountIds.get(i));
            }
            requestBody.put("FriendAccountIdList", array);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        listener = (UpdateBlockStatusListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        // Zero or any negative reply shows the failure dialog.
        int returnValue = Integer.parseInt(result);

        if (returnValue > 0) {
            listener.onBlockStatusUpdated(friendAccountIds);
        } else {
            listener.showBlockStatusDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }
    }

    @Override
    protected void onError() {
        listener.showBlockStatusDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        return "Friends/UpdateBlockStatus";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
