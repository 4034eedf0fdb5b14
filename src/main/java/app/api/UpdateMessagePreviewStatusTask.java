/*
 * Sets an account's message-preview flag with a PUT that has no body, both values in the query
 * string. The positive reply code and requested status go to the context, which must implement
 * UpdateMessagePreviewStatusListener.
 */
package app.api;

import android.content.Context;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateMessagePreviewStatusTask extends ProgressWebApiTask {

    private int accountId;
    private boolean status;
    private UpdateMessagePreviewStatusListener listener;

    public UpdateMessagePreviewStatusTask(Context context, int accountId, boolean status) {
        super(context);

        this.accountId = accountId;
        this.status = status;

        listener = (UpdateMessagePreviewStatusListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        // The reply is parsed as an integer. Any value above 0 counts as success and is passed on
        // unchanged, so 1 and 5 both reach the listener as they are.
        int returnValue = Integer.parseInt(result);

        if (returnValue > 0) {
            listener.onMessagePreviewStatusUpdated(returnValue, status);
        } else {
            listener.showMessagePreviewDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }
    }

    @Override
    protected void onError() {
        listener.showMessagePreviewDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        // status becomes true or false in the URL.
        return "Account/UpdateMessagePreviewStatus?accountId=" + accountId +
            "&status=" + status;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
