/*
 * Saves an account's nickname with PUT, sending the id and name in the body. On a positive integer
 * reply, the name goes back to the context, which must implement UpdateNickNameListener.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateNickNameTask extends ProgressWebApiTask {

    private String nickName;
    private UpdateNickNameListener listener;

    public UpdateNickNameTask(Context context, int accountId, String nickName) {
        super(context);

        try {
            requestBody.put("Id", accountId);
            requestBody.put("NickName", nickName);

            // Assigned after both puts, so it stays null if building the body throws.
            this.nickName = nickName;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        listener = (UpdateNickNameListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        // The body must be an integer. A reply of 0 or below, like a failed request, shows the
        // generic failure dialog.
        int returnValue = Integer.parseInt(result);

        if (returnValue > 0) {
            listener.onNickNameUpdated(nickName);
        } else {
            listener.showNickNameDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }
    }

    @Override
    protected void onError() {
        listener.showNickNameDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        return "Account/UpdateNickName";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
