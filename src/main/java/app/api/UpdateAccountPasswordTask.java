/*
 * Changes an account's password with PUT, sending the id, email, old and new password in the body.
 * The integer reply is reported to the context, which must implement
 * UpdateAccountPasswordListener.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;

import garvelix.drabevio.R;
import garvelix.web_api.WebApiConstants.HttpMethod;

public class UpdateAccountPasswordTask extends ProgressWebApiTask {

    private UpdateAccountPasswordListener listener;

    public UpdateAccountPasswordTask(Context context, int accountId, String email, String oldPassword,
                                     String newPassword) {
        super(context);

        try {
            requestBody.put("Id", accountId);
            requestBody.put("Email", email);
            requestBody.put("OldPassword", oldPassword);
            requestBody.put("NewPassword", newPassword);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        listener = (UpdateAccountPasswordListener) context;
    }

    @Override
    protected String performRequest(String... arguments) {
        return super.performRequest(arguments);
    }

    @Override
    protected void onSuccess(String result) {
        // Parses the body as an integer and throws NumberFormatException if it is not one. Any
        // positive value is success, -1 gets the old-password dialog, and 0 or another negative
        // value gets the generic failure dialog.
        int returnValue = Integer.parseInt(result);

        if (returnValue > 0) {
            listener.onPasswordUpdated();
        } else if (returnValue == -1) {
            listener.showPasswordUpdateDialog(buildDialog(R.string.password_error_title, R.string.old_password_mismatched));
        } else {
            listener.showPasswordUpdateDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
        }
    }

    @Override
    protected void onError() {
        // Shown when the request itself fails; it matches the dialog for an unknown reply.
        listener.showPasswordUpdateDialog(buildDialog(R.string.warning_title, R.string.operation_failed));
    }

    @Override
    protected String getUrlPath() {
        return "Account/UpdateAccountPassword";
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
