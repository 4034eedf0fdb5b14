/*
 * Switches an account's zone-notification flag with a PUT that has no body, sending the account id
 * and status in the query string. The context, which must implement
 * UpdateZoneNotificationStatusListener, gets the positive result code, or a failure dialog is
 * shown.
 */
package app.api;

import android.content.Context;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateZoneNotificationStatusTask extends ProgressWebApiTask {

    private int accountId;
    private boolean status;
    private UpdateZoneNotificationStatusListener listener;

    public UpdateZoneNotificationStatusTask(Context context, int accountId, boolean status) {
        super(context);

        this.accountId = accountId;
        this.status = status;

        listener = (UpdateZoneNotificationStatusListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        int returnValue = Integer.parseInt(result);

        // Any reply above 0 is success. For example, 2 is passed on as the result code together
        // with the status that was requested.
        if (returnValue > 0) {
            listener.onZoneNotificationUpdated(returnValue, status);
        } else {
            listener.showZoneNotificationDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }
    }

    @Override
    protected void onError() {
        listener.showZoneNotificationDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        // status is written as true or false.
        return "Account/UpdateZoneNotificationStatus?accountId=" + accountId +
            "&status=" + status;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
