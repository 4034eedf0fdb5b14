/*
 * Posts an account's purchase details (account id, product key, user id and token) and passes the
 * first object of the JSON array reply to the hosting context, which must implement AlertListener.
 * The constructor fills requestBody. The base ProgressWebApiTask runs the request and then calls
 * onSuccess or onError, and each of these reports through that listener.
 */
package app.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class AmazonPurchaseInfoTask extends ProgressWebApiTask {

    private AlertListener listener;

    public AmazonPurchaseInfoTask(Context context, int accountId, String productIdKey,
                                  String userId, String token) {
        super(context);

        try {
            requestBody.put("AccountId", accountId);
            requestBody.put("ProductIdKey", productIdKey);
            requestBody.put("UserId", userId);
            requestBody.put("Token", token);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The cast throws ClassCastException when the task is built, unless the context implements
        // AlertListener.
        listener = (AlertListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        try {

            // Only index 0 is read. An empty array or a missing key throws JSONException, which
            // leads to the failure dialog below.
            JSONArray obj = new JSONArray(result);
            String accountType = obj.getJSONObject(0).getString("AccountType");
            String expiredDate = obj.getJSONObject(0).getString("ExpiredDate");
            int remindValidDays = obj.getJSONObject(0).getInt("RemindValidDays");

            listener.showMessage(accountType, expiredDate, remindValidDays);

        } catch (JSONException ex) {
            ex.printStackTrace();
            listener.showDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }

    }

    @Override
    protected void onError() {
        listener.showDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        return "Iap/AmazonPurchaseInfo";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
