/*
 * Turns an account's new-message notification flag on or off with a PUT that carries the account
 * id and status only in the query string. The outcome goes to the context, which must implement
 * UpdateNewMessageNotificationStatusListener.
 */
package app.api;

import android.content.Context;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateNewMessageNotificationStatusTask extends ProgressWebApiTask {

    private int accountId;
    private boolean status;
    private UpdateNewMessageNotificationStatusListener listener;

    public UpdateNewMessageNotificationStatusTask(Context context, int accountId, boolean status) {
        super(context);

        this.accountId = accountId;
        this.status = status;

        listener = (UpdateNewMessageNotificationStatusListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        // A non-numeric reply throws NumberFormatException. A positive number is passed on with
        // the status, while 0 or a negative one shows the failure dialog.
        int returnValue = Integer.parseInt(result);

        if (returnValue > 0) {
            listener.onNewMessageNotificationUpdated(returnValue, status);
        } else {
            listener.showNewMessageNotificationDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }
    }

    @Override
    protected void onError() {
        // A failed request shows the same dialog as a zero reply.
        listener.showNewMessageNotificationDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        return "Account/UpdateNewMessageNotificationStatus?accountId=" + accountId +
            "&status=" + status;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
