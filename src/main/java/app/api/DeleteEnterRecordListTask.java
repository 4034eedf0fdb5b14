/*
 * Sends a DELETE request listing zone entry record ids. When the server's numeric reply is
 * positive, it removes each of those records from the local database. onPostExecute calls
 * onSuccess only for a positive count; a null or non-positive reply shows the general error
 * dialog.
 */
package app.api;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import common.LocalDatabase;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class DeleteEnterRecordListTask extends WebApiTask {
    private DeleteEnterRecordListListener listener;
    private ArrayList<Integer> recordIds;

    public DeleteEnterRecordListTask(Context context
                , ArrayList<Integer> recordIds
                , boolean isDialogRequired) {
		super(context, isDialogRequired);
        listener = (DeleteEnterRecordListListener)context;
        // The caller's list is kept by reference and used both for the request body and later for
        // the local deletions, so changing it between construction and execution makes the two
        // disagree.
        this.recordIds = recordIds;

        try {
            JSONArray ja = new JSONArray();
            for (int recordId : recordIds) {
                ja.put(recordId);
            }
            requestBody.put("RecordIdList", ja);
        } catch (JSONException e) {
        }

	}
	
	@Override
	protected Object performRequest(String... params) {
        Object result = super.performRequest(params);
        Integer countResult = null;

        if (result == null) {
        } else {
            countResult = Integer.parseInt((String)result);
            // Any positive count deletes every listed id locally. For example, a reply of 1 for
            // ids [3, 4] deletes both, while zero or less deletes none.
            if (countResult > 0) {
                for (int recordId : recordIds) {
                    LocalDatabase.deleteEnterZoneRecord(taskContext, recordId);
                }
            }
		}
		
        return countResult;
    }

    @Override
    protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result == null) {
            listener.showError(buildResourceDialog(R.string.title_general_error
                    , R.string.hint_retry_later));
		} else {
            int countResult = (int)result;
            if (countResult > 0) {
                listener.onSuccess();
            } else {
                listener.showError(buildResourceDialog(R.string.title_general_error
                        , R.string.hint_retry_later));
            }
        }
    }

    @Override
    protected String getUrlPath() {
		return ("Zone/DeleteEnterRecordList");
    }

    @Override
    protected HttpMethod getHttpMethod() {
		return HttpMethod.DELETE;
    }
}
